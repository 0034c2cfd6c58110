/*
 * Sends a message from the stored user to toid and posts a SendMessageEvent on the default
 * EventBus. Only success is taken from the reply, via Gson.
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

public class SendMessageEvent {
	public boolean success = false;
	
	public Throwable error;

	public static void sendmessage(final Context context, a client,
			 String toid,String contend) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("sendid", user.getId());
			}
			// toid and contend are each left out of params when null, not sent empty.
			if(toid !=null){
				params.a("toid", toid);
			}
			if(contend !=null){
				params.a("contend", contend);
			}
			
			
			client.a(context,
					"http://admin.example:8081/AppRestService/msg/sendmsg",
					params, new f() {
						@Override
						public void onSuccess(String content) {
							SendMessageEvent event = new SendMessageEvent();
							try {
								event = new Gson().fromJson(content,
										new TypeToken<SendMessageEvent>() {
										}.getType());
								if (event == null) throw new IllegalStateException("empty response");
							} catch (Exception e) {
								// Unlike onFailure, an empty or unparsable reply leaves error
								// null, so subscribers see success false with no error.
								event = new SendMessageEvent();
								event.success = false;
								e.printStackTrace();
							}

							EventBus.getDefault().post(event);
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(Throwable t) {
							SendMessageEvent event = new SendMessageEvent();
							event.error = t;
							EventBus.getDefault().post(event);
						}
					});
		}
	}
	
}
