/*
 * Asks the server for the latest app version and decides whether an update is due. checkUpdate
 * takes a message from the caller's handler and passes the version URL and an UpdateCheckCallback
 * to the client. The callback later calls parseUpdateIntent on the response text.
 */
package cn.caltevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.a.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

	public void checkUpdate(a client, Activity activity, Handler handler, boolean forceUpdate) {
		Message message = handler.obtainMessage();
		client.a(activity, "http://app.example:8081/AppRestService/rest/GetLatestAppVersion", new UpdateCheckCallback(this, message, activity, forceUpdate, handler));
	}
	
	public Intent parseUpdateIntent(String jsonString, Context context) {
		Intent intent = null;
		// Returns null for null input, malformed JSON, a missing or non-numeric version, or a
		// server version not above the installed one.
		if (jsonString != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// 服务器版本
				String version = jsonObject.optString("version");
				int versionCode = 0;
				try {
					// A non-numeric version throws here and is caught below, leaving intent null.
					versionCode = Integer.valueOf(version);
					int loacalVersionCode = UpdateChecker.getVersionCode(context);

					// For example, server version 12 against installed 11 builds the intent; 11
					// against 11 does not.
					if (versionCode > loacalVersionCode) {// 服务器版本更高时才更新
						String content = jsonObject.optString("content");
						// must is read as an int, 0 when absent, and is passed to
						// DownDialogActivity with the content text and the new version code.
						int must = jsonObject.optInt("must");

						intent = new Intent(context, DownDialogActivity.class);
						intent.putExtra("content", content);
						intent.putExtra("must", must);
						intent.putExtra("version", versionCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return intent;
	}
	
	public static int getVersionCode(Context context) {
		// Falls back to 1 if the package lookup fails.
		int vCode = 1;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			vCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vCode;
	}
}
