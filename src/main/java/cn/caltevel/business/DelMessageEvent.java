/*
 * Hands the stored user's id as myuserid and the other user's id as toid, with a fixed URL, to
 * client.a, and posts a DelMessageEvent on the default EventBus. After Gson parses the response,
 * the touser argument is attached to the event so subscribers know which contact the reply
 * concerns. Parse errors and the failure callback yield an event with only error set.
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

/**
 * 删除聊天
 * 
 *
 */
public class DelMessageEvent {

	public boolean success = false;
	public String res;
	/**
	 * Not taken from the response; copied from the argument after parsing.
	 */
	public User touser;
	public Throwable error;
	/**
	 * 删除一个联系人的消息列表
	 * 
	 * @param context
	 * @param client
	 * @param touser
	 */
	public static void delMessageList(final Context context,
			a client, final User touser) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("myuserid", user.getId());
			}
			if (touser != null) {
				params.a("toid", touser.getId());
			}
			client.a(context,"http://admin.server.example:8081/AppRestService/msg/delmsg",params, new f() {

				@Override
				public void onSuccess(String response) {
					 DelMessageEvent event = new DelMessageEvent();
					 
					try {
						event =new Gson().fromJson(response, new TypeToken<DelMessageEvent>() {}.getType());
						// If Gson returned null, this throws, and the catch posts an error event
						// instead.
						event.touser=touser;
					} catch (Exception e) {
						e.printStackTrace();
						 event = new DelMessageEvent();
						event.error=e;
						e.printStackTrace();
					}
					 EventBus.getDefault().post(event);
				}

				@Override
				public void onFinish() {
				}
				
				@Override
				public void onFailure(Throwable error) {
					DelMessageEvent event = new DelMessageEvent();
					event.error=error;
					EventBus.getDefault().post(event);
				}
			});
		}
	}
}
