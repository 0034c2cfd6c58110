/*
 * Receives push broadcasts and turns JSON payloads into system notifications. onReceive reads an
 * action code from the extras. Action 10001 reaches handlePayload only when it carries a payload
 * and the push preference is enabled. handlePayload picks a target activity from the payload's
 * type and passes it, with a title, to showNotification. Other actions are only logged.
 * showNotification wraps the target intent in a PendingIntent under a random id and posts it.
 */
package cn.caltevel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import cn.caltevel.entity.Diary;
import cn.caltevel.group.ReviewListActivity;
import cn.caltevel.inform.InfromDetaileActivity;
import cn.caltevel.mine.MessageListActivity;
import cn.caltevel.setting.SettingDownMainActivity;
import cn.caltevel.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {


	/**
	 * Reassigned on every showNotification call, so it only holds the manager obtained most
	 * recently.
	 */
	NotificationManager notificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
			// A bundle without an action key yields 0, which falls to the default branch and does
			// nothing.
			switch (bundle.getInt("action")) {
				case 10001:
					// 获取透传（payload）数据
					byte[] payload = bundle
							.getByteArray("payload");
					
					if (payload != null && PreferenceUtils.getPush(context)) {
						// The bytes are decoded with the platform default charset.
						String data = new String(payload);
						Log.d("GetuiSdkDemo", "Got Payload:" + data);
						handlePayload(data,context);
					}
					break;
	
				case 10002:
					// 获取ClientID(CID)
					String cid = bundle.getString("clientid");
					Log.d("GetuiSdkDemo", cid);
					break;
	
				case 10006:
					String appid = bundle.getString("appid");
					String taskid = bundle.getString("taskid");
					String actionid = bundle.getString("actionid");
					String result = bundle.getString("result");
					long timestamp = bundle.getLong("timestamp");
	
					Log.d("GetuiSdkDemo", "appid = " + appid);
					Log.d("GetuiSdkDemo", "taskid = " + taskid);
					Log.d("GetuiSdkDemo", "actionid = " + actionid);
					Log.d("GetuiSdkDemo", "result = " + result);
					Log.d("GetuiSdkDemo", "timestamp = " + timestamp);
	
					break;
	
				default:
					break;
			}
		}
	}
	
	public void handlePayload(String data,Context context){
		try {
			JSONObject json = new JSONObject(data);
			if(json!=null){
				// A missing type gives 0 from optInt, so no notification is shown; types 4 and 7
				// share one branch.
				int type = json.optInt("type");
				switch (type) {
				case 1:
					String titleSource = json.optString("title");
					// The source field reaches the detail screen under the extra name xwlj.
					String xwlj = json.optString("source");
					Intent addressIntent = new Intent(context,InfromDetaileActivity.class);
					addressIntent.putExtra("xwlj", xwlj);
					addressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showNotification(context,titleSource, addressIntent, null);
					break;
				case 2:
					Intent updateIntent = new Intent(context,SettingDownMainActivity.class);
					showNotification(context,"地图有更新!", updateIntent, null);
					break;
				case 3:
					String titleUpdate = json.optString("content");
					UpdateChecker checker = new UpdateChecker();
					// The whole raw payload string, not the parsed object, goes to UpdateChecker;
					// a null result means no notification is posted.
					Intent intent = checker.parseUpdateIntent(data, context);
					if(intent!=null){
						showNotification(context,titleUpdate, intent, "有版本更新");
					}
					break;
				case 4:
				case 7:
					String title = json.optString("title");
					// If diary is absent, optJSONObject returns null and toString throws; the
					// catch-all below absorbs this, so no notification is posted.
					String diginfo = json.optJSONObject("diary").toString();
					Gson g = new Gson();
					Diary d = g.fromJson(diginfo, Diary.class);
					Intent intent2 = new Intent(context, ReviewListActivity.class);
					intent2.putExtra("diary", d);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showNotification(context,title, intent2, null);
					break;
				case 6:
					String titless = json.optString("content");
					Intent intent1 = new Intent(context, MessageListActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showNotification(context,titless, intent1, null);
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void showNotification(Context context,String content,Intent critIntent,String prefix){
		// 获取系统的通知管理器
		notificationManager = (NotificationManager) 
						context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.when = System.currentTimeMillis();
		// The content is parsed as HTML for both the ticker and the body text.
		notification.tickerText = Html.fromHtml(content);
		notification.defaults = Notification.DEFAULT_SOUND;
		// The pattern waits 0 ms and then vibrates for 1000 ms.
		long[] vibrate={0,1000};//振动效果
		notification.vibrate = vibrate;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 用户点击后自动清除
		// 设置信息标题
		
		String title = prefix==null?context.getString(R.string.app_name):context.getString(R.string.app_name)+prefix;
		// The same random number serves as both the PendingIntent request code and the
		// notification id. Successive notifications therefore usually get separate entries, and
		// each keeps its own intent extras instead of reusing an earlier PendingIntent.
		int id=new Random().nextInt();
		// Starting an activity from a receiver context needs a new task; setFlags also replaces
		// any flags the caller set.
		critIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, id,
				critIntent, 0);
		notification.setLatestEventInfo(context,	title,
				Html.fromHtml(content), pi);
		
		notificationManager.notify(id, notification);
	}

}
