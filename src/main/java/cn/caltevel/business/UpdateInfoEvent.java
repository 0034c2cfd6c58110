/*
 * Changes the stored user's profile, either by uploading a new head image or by setting one
 * property to a value, and posts an UpdateInfoEvent on the default EventBus. uploadPhoto reuses
 * RegEvent.bitmap2IS for the image and passes params to client.b, while updateProperty passes them
 * to client.a. Both read success and res from the reply JSON and copy the PropertyKey into type,
 * so subscribers can tell which change an event answers.
 */
package cn.caltevel.business;

import android.content.Context;
import android.graphics.Bitmap;

import cn.caltevel.mine.PropertyKey;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.j;
import com.a.a.a.f;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.InputStream;

public class UpdateInfoEvent {
	public PropertyKey type;

	public String value;

	public boolean success;

	public String res;

	public Throwable error;
	
	public static void uploadPhoto(final Bitmap bitmap,
			final a client, final Context context,final PropertyKey type) {
		j params = new j();
		InputStream is = RegEvent.bitmap2IS(bitmap);
		params.a("file", is);
		// Requires a stored user, because the result of PreferenceUtils.getUser is used with no
		// null check.
		params.a("userid", PreferenceUtils.getUser(context).getId());
		String url="http://admin.example:8081/AppRestService/user/headimg";
		 client
				.b(context, url,params, new f() {
					@Override
					public void onSuccess(String content) {
						UpdateInfoEvent event = new UpdateInfoEvent();
						event.type = type;
						try {
							JSONObject json = new JSONObject(content);
							event.success = json.optBoolean("success");
							event.res = json.getString("res");
						} catch (Exception e) {
							event.success = false;
							event.res = "头像上传失败";
							e.printStackTrace();
						}
						EventBus.getDefault().post(event);
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable t) {
						UpdateInfoEvent event = new UpdateInfoEvent();
						event.success = false;
						event.error = t;
						event.type = type;
						EventBus.getDefault().post(event);
					}
				});
	}

	public static void updateProperty(a client,
			final Context context, final PropertyKey property,
			final String value) {
		j params = new j();
		// What is sent is the string from getValue, not the PropertyKey object.
		params.a("property", property.getValue());
		params.a("value", value);
		params.a("userid", PreferenceUtils.getUser(context).getId());
		String url = "http://admin.example:8081/AppRestService/user/userModifi";
		client.a(context, url, params, new f() {
			@Override
			public void onSuccess(String content) {
				UpdateInfoEvent event = new UpdateInfoEvent();
				event.type = property;
				// value is copied onto the event only on success; the failure event carries type
				// and error but no value.
				event.value = value;
				try {
					JSONObject json = new JSONObject(content);
					event.success = json.optBoolean("success");
					event.res = json.getString("res");
				} catch (Exception e) {
					event.success = false;
					event.res = "修改失败";
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable t) {
				UpdateInfoEvent event = new UpdateInfoEvent();
				event.success = false;
				event.error = t;
				event.type = property;
				EventBus.getDefault().post(event);
			}
		});

	}
}
