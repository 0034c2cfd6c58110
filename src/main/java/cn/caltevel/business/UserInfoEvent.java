/*
 * Refreshes the stored user's profile from the server, saves it through PreferenceUtils and posts
 * a UserInfoEvent on the default EventBus.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.j;
import com.a.a.a.f;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class UserInfoEvent {
	public boolean success = false;

	public String res;

	public Throwable error;

	public User appUser;

	public boolean usermap = false;

	public static void getUserInfo(a client, final Context context) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			// Without a stored user nothing is sent and no event is posted.
			if (user != null) {
				params.a("userid", user.getId());
				// The number from PreferenceUtils.getXzbbkz is sent as text next to the user id.
				params.a("version", PreferenceUtils.getXzbbkz(context) + "");
				client.a(context,
						"http://admin.example:8081/AppRestService/user/usermes",
						params, new f() {
							@Override
							public void onSuccess(String content) {
								UserInfoEvent event = new UserInfoEvent();
								try {
									event = new Gson().fromJson(content,
											new TypeToken<UserInfoEvent>() {
											}.getType());
									// The user is saved before the post, so subscribers that read
									// preferences already see it. If Gson returns null, this line
									// throws and the catch posts a fixed fetch-failed message
									// instead.
									PreferenceUtils.saveUser(context,
											event.appUser);
								} catch (Exception e) {
									e.printStackTrace();
									event = new UserInfoEvent();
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
							public void onFailure(Throwable t) {
								UserInfoEvent event = new UserInfoEvent();
								event.success = false;
								event.error = t;
								EventBus.getDefault().post(event);
							}
						});
			}
		}

	}
}
