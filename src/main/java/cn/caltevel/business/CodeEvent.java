/*
 * Hands a phone number and a type value to client.a with a fixed URL and posts a CodeEvent on the
 * default EventBus. The response is read with org.json rather than Gson. The type is REG when
 * isReg is true and OTHER otherwise.
 */
package cn.caltevel.business;

import android.content.Context;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 发送验证码接口
 * 
 *
 */
public class CodeEvent {
	public boolean success = false;
	public String res;
	public Throwable error;
	
	public static final String REG="1";
	
	public static final String OTHER="2";
	/**
	 * 获取验证码
	 * 
	 * @param client
	 * @param context
	 * @param phone
	 * @param isReg true：注册   false：其他
	 */
	public static void getCode(a client , Context context,String phone,final boolean isReg){
		// There is no null check on context or phone here; both are passed straight through.
		j params = new j();
		params.a("phone",phone);
		if (isReg) {
			params.a("type",REG);
		} else {
			params.a("type",OTHER);
		}
		client.a(context,"http://admin.server.example:8081/AppRestService/user/SMSverification",params, new f() {

			@Override
			public void onSuccess(String response) {
				 CodeEvent event = new CodeEvent();
				try {
					JSONObject json=new JSONObject(response);
					event.success = json.optBoolean("success");
					// getString throws when res is missing, so the catch resets success to false
					// even if the JSON said true, and substitutes a fixed failure message.
					event.res = json.getString("res");
				} catch (Exception e) {
					event.success = false;
					event.res ="获取验证码失败";
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);
			}
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(Throwable error) {
				CodeEvent event = new CodeEvent();
				event.success = false;
				event.error=error;
				EventBus.getDefault().post(event);
			}
		});
	}
}
