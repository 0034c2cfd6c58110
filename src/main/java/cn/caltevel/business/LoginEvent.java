/*
 * Logs in with a phone number and password and posts a LoginEvent on the default EventBus.
 * onSuccess reads success and res from the JSON reply. It builds a User through User.parseUser
 * only when a user object is present. onFailure posts success false together with the thrown
 * error, leaving res and user null.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.User;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginEvent {

	public boolean success;

	public User user;

	public String res;
	
	public Throwable error;

	public static void login(a client, Context act, final String phone, String password) {

		String url = "http://service.example:8081/AppRestService/user/login";
		j params = new j();
		params.a("phone", phone);
		params.a("psw", password);
		client.a(act, url, params, new f() {

			@Override
			public void onSuccess(String response) {
				LoginEvent event = new LoginEvent();
				try {
					JSONObject json = new JSONObject(response);
					event.success = json.optBoolean("success");
					// getString throws if res is missing. The catch then reports failure with a
					// fixed message even when success was read as true.
					event.res = json.getString("res");
					// The user object is optional, and without it event.user stays null.
					JSONObject user = json.optJSONObject("user");
					if (null != user) {
						event.user = User.parseUser(user);
					}
				} catch (Exception e) {
					event.success = false;
					event.res = "登录失败";
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(Throwable error) {
				LoginEvent event = new LoginEvent();
				event.success = false;
				event.error = error;
				EventBus.getDefault().post(event);
			}
		});
	}
}
