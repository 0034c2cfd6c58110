/*
 * Loads another user's profile as seen by the stored user and posts an OtherUserInfoEvent on the
 * default EventBus. Gson builds success, res and appUser from the JSON reply. A parse problem
 * posts success false with a fixed message. A request failure posts success false with the error.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class OtherUserInfoEvent {

	public boolean success = false;
	//错误信息
	public String res;
	public User appUser;
	//错误异常
	public Throwable error;
	
	/**
	 * Returns without sending for a null context.
	 */
	public static void getUserInfo(a client, Context act, String userId) {
		if (null == act) {
			return;
		}
		
		String url = "http://service.example:8081/AppRestService/user/hinformation";
		j params = new j();
		User user = PreferenceUtils.getUser(act);
		// The request is sent only when a user is stored. Otherwise nothing is sent and no event
		// is posted at all, so subscribers waiting for a reply hear nothing.
		if (null != user) {
			params.a("myuserid", user.getId());
			params.a("userid", userId);
			client.a(act, url, params, new f() {
				@Override
				public void onSuccess(String response) {
					OtherUserInfoEvent event = new OtherUserInfoEvent();
					try {
						Gson gson = new Gson();
						event = gson.fromJson(response, new TypeToken<OtherUserInfoEvent>() {
						}.getType());
						// Gson returns null for an empty body. Throwing sends that case to the
						// catch, which posts the fixed failure message.
						if (event == null) throw new IllegalStateException("empty response");
					} catch (Exception e) {
						e.printStackTrace();
						event = new OtherUserInfoEvent();
						event.success = false;
						event.res = "获取个人信息失败";
						e.printStackTrace();
					}
					EventBus.getDefault().post(event);
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(Throwable error) {
					OtherUserInfoEvent event = new OtherUserInfoEvent();
					event.success = false;
					// res stays null here, so callers must check error to explain a request
					// failure.
					event.error = error;
					EventBus.getDefault().post(event);

				}
			});
		}
	}

}
