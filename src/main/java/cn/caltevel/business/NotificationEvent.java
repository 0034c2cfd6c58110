/*
 * Polls for new diary entries and messages since the times last stored in preferences, then posts
 * a NotificationEvent on the default EventBus. The request carries the stored user id and five
 * per-category diary times. It also carries one message time and, when known, the current
 * coordinates. The reply's counts t0, t8, t9, t10 and t11 are summed to set isnews. The event is
 * Serializable, so it can be passed where serialized objects are required.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.BaseApplication;
import cn.caltevel.entity.User;
import cn.caltevel.group.DynamicActivity;
import cn.caltevel.mine.MessageListActivity;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class NotificationEvent implements Serializable {

	private static final long serialVersionUID = -3044015720226276103L;

	public String res;

	public boolean success = false;

	/**
	 * ismsgs is never set in this code and can only come from the parsed JSON.
	 */
	public boolean ismsgs = false;
	
	public boolean isnews = false;

	public Throwable error;

	/**
	 * Counts read from the reply under keys of the same names. Their sum decides isnews.
	 */
	public int t0;
	public int t8;
	public int t9;
	public int t10;
	public int t11;

	public static void isnewdiary(final Context act, a client) {
		if (null == act) {
			return;
		}
		String url = "http://service.example:8081/AppRestService/diary/isnewmsg";
		j params = new j();
		User user = PreferenceUtils.getUser(act);
		if (null != user) {
			params.a("userid", user.getId());
		}

		// Each preference key is DynamicActivity's class name followed by the category number and
		// "time". For t8, for example, the suffix is 8time. These keys must match the ones that
		// store the times.
		String time0 = PreferenceUtils.getStringPref(act, DynamicActivity.class.getName() + "0time");// 0
		String time8 = PreferenceUtils.getStringPref(act, DynamicActivity.class.getName() + "8time");// 8
		String time9 = PreferenceUtils.getStringPref(act, DynamicActivity.class.getName() + "9time");// 9
		String time10 = PreferenceUtils.getStringPref(act, DynamicActivity.class.getName() + "10time");// 10
		String time11 = PreferenceUtils.getStringPref(act, DynamicActivity.class.getName() + "11time");// 11

		// The message time uses MessageListActivity's class name plus "time".
		String time2 = PreferenceUtils.getStringPref(act, MessageListActivity.class.getName() + "time");

		// Every time value is sent wrapped in single quotes, so a stored value X goes out as 'X'.
		params.a("t0", "'" + time0 + "'");
		params.a("t8", "'" + time8 + "'");
		params.a("t9", "'" + time9 + "'");
		params.a("t10", "'" + time10 + "'");
		params.a("t11", "'" + time11 + "'");

		params.a("time2", "'" + time2 + "'");// 消息

		// Latitude and longitude come from the shared BaseApplication.location and are left out
		// while it is null.
		if (BaseApplication.location != null) {
			params.a("lat", String.valueOf(BaseApplication.location.getLatitude()));
			params.a("lon", String.valueOf(BaseApplication.location.getLongitude()));
		}

		client.a(act, url, params, new f() {
			@Override
			public void onSuccess(String response) {
				NotificationEvent event = new NotificationEvent();
				try {
					Gson gson = new Gson();
					event = gson.fromJson(response, new TypeToken<NotificationEvent>() {
					}.getType());
					// Example: counts 0, 2, 0, 1, 0 sum to 3, which is greater than 0, so isnews
					// becomes true. If all five are 0, isnews stays false. A null parse result
					// throws here, and the catch posts an error event.
					if ((event.t0+event.t8+event.t9+event.t10+event.t11)>0) {
						event.isnews = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					event = new NotificationEvent();
					event.error = e;
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error) {
				NotificationEvent event = new NotificationEvent();
				event.error = error;
				EventBus.getDefault().post(event);

			}
		});
	}

}
