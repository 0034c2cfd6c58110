/*
 * Registers a new user and uploads photos, turning each reply into a RegEvent posted on the
 * default EventBus. regUser builds params on a new thread and attaches either the chosen head
 * image, made into a PNG stream by bitmap2IS, or a bundled drawable. It then moves to the UI
 * thread to pass params and the shared response callback to client.b. uploadPhoto does the same in
 * one step with its own callback. Both callbacks take success and res from the reply JSON; a parse
 * error gives success false with a fixed registration-failed message, and a failure sets error.
 */
package cn.caltevel.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.caltevel.R;

import com.a.a.a.a;
import com.a.a.a.j;
import com.a.a.a.f;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RegEvent {
	public boolean success;

	public String res;

	public Throwable error;

	public static void regUser(final a client, final Activity activity,
			final String phoneNum, final String code, final String nickname,
			final String psw, final Bitmap headimg) {

		// The bitmap compression in bitmap2IS runs here, off the calling thread; only the client.b
		// call is moved back to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final j params = new j();
				params.a("phone", phoneNum);
				params.a("code", code);
				params.a("nickname", nickname);
				params.a("psw", psw);
				if (headimg != null) {
					InputStream is = bitmap2IS(headimg);
					params.a("file", is);
					// headimg tells the server which image it got: "1" for the user's bitmap and
					// "-1" for the default one; a file part is sent in both cases.
					params.a("headimg", "1");
				} else {
					// no head image chosen: send the bundled default one
					params.a("headimg", "-1");
					InputStream is = activity.getResources()
							.openRawResource(R.drawable.temp_headimg);
					params.a("file", is);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String reg = "http://admin.example:8081/AppRestService/user/RegisteredUser";
						client.b(activity, reg, params, response);
					}
				});
			}

		}).start();
	}

	public static f response = new f() {
		@Override
		public void onSuccess(String content) {
			RegEvent event = new RegEvent();
			try {
				JSONObject json = new JSONObject(content);
				event.success = json.optBoolean("success");
				// getString throws when res is missing, so such a reply takes the catch path even
				// if success was true.
				event.res = json.getString("res");
			} catch (Exception e) {
				event.success = false;
				event.res = "注册失败";
				e.printStackTrace();
			}
			EventBus.getDefault().post(event);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(Throwable t) {
			RegEvent event = new RegEvent();
			event.success = false;
			event.error = t;
			EventBus.getDefault().post(event);
		}
	};

	public static void uploadPhoto(final Bitmap bitmap,
			final a client, final Context context) {
		j params = new j();
		InputStream is = bitmap2IS(bitmap);
		params.a("file", is);
		client.b(context, "http://admin.example:8081/AppRestService/user/UserImg", params,
				new f() {
					@Override
					public void onSuccess(String content) {
						RegEvent event = new RegEvent();
						try {
							JSONObject json = new JSONObject(content);
							event.success = json.optBoolean("success");
							event.res = json.getString("res");
						} catch (Exception e) {
							event.success = false;
							event.res = "注册失败";
							e.printStackTrace();
						}
						if (bitmap != null) {
							if (event.success) {
								EventBus.getDefault().post(event);
							} else {
								EventBus.getDefault().post(event);
							}
						} else {
							EventBus.getDefault().post(event);
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable t) {
						RegEvent event = new RegEvent();
						event.success = false;
						event.error = t;
						EventBus.getDefault().post(event);
					}
				});
	}
	
	/**
	 * Encodes the whole bitmap as PNG into memory and returns a stream over those bytes. PNG is
	 * lossless, so the quality value 100 has no effect. bm must be non-null.
	 */
	public static InputStream bitmap2IS(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);   
		InputStream is=new ByteArrayInputStream(baos.toByteArray());
		return is;
	}
}
