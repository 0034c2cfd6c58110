/*
 * Submits a phone number, a code and a new password, then reports the outcome as a
 * ForgetpasswordEvent on the default EventBus. The callback reads success and res from the JSON
 * reply with org.json. When the body cannot be read, it posts success false with a fixed message.
 * When the request itself fails, it posts success false with the error.
 */
package cn.caltevel.business;

import android.content.Context;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ForgetpasswordEvent {

	public boolean success;

	public String res;

	public Throwable error;

	public static void forgetpassword(a client, Context act, final String phone, String code,
			String password) {
		String url = "http://service.example:8081/AppRestService/user/ForgetPws";
		j params = new j();
		params.a("phone", phone);
		params.a("code", code);
		params.a("psw", password);
		client.a(act, url, params, new f() {

			@Override
			public void onSuccess(String response) {
				ForgetpasswordEvent event = new ForgetpasswordEvent();
				try {
					JSONObject json = new JSONObject(response);
					// optBoolean yields false when success is absent. getString throws when res is
					// absent, so such a body is reported through the catch as failure.
					event.success = json.optBoolean("success");
					event.res = json.getString("res");
				} catch (Exception e) {
					event.success = false;
					// A parse failure sets no error; only res explains it.
					event.res = "修改失败";
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(Throwable error) {
				ForgetpasswordEvent event = new ForgetpasswordEvent();
				event.success = false;
				event.error = error;
				EventBus.getDefault().post(event);
			}
		});
	}
}
