/*
 * Fetches the messages between the stored user and another user and posts a MessageDetailEvent on
 * the default EventBus. Nothing is sent for a null context. Gson fills msgs and success from the
 * JSON reply. Subscribers can tell a parse problem from a request failure only by error. error is
 * set by onFailure and left null after a parse problem.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.Msgs;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageDetailEvent {
	public List<Msgs> msgs;
	public boolean success = false;
	public Throwable error;

	public static void userMessageDetail(final Context act, a client, final String toId) {
		if (null == act) {
			return;
		}
		String url = "http://service.example:8081/AppRestService/msg/msglist";
		j params = new j();
		User user = PreferenceUtils.getUser(act);
		// myuserid is added only when a user is stored, and toid only when non-null. Either can
		// therefore be missing from the request.
		if (null != user) {
			params.a("myuserid", user.getId());
		}
		if (null != toId) {
			params.a("toid", toId);
		}
		client.a(act, url, params, new f() {
			@Override
			public void onSuccess(String response) {
				MessageDetailEvent event = new MessageDetailEvent();
				try {
					Gson gson = new Gson();
					// Gson sets msgs and success from JSON keys of the same names. Keys that are
					// absent keep their Java defaults, for example success false.
					event = gson.fromJson(response, new TypeToken<MessageDetailEvent>() {
					}.getType());
					if (event == null) throw new IllegalStateException("empty response");
				} catch (Exception e) {
					// The replacement event has success false, msgs null and error null.
					event = new MessageDetailEvent();
					event.success = false;
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error) {
				MessageDetailEvent event = new MessageDetailEvent();
				event.error = error;
				EventBus.getDefault().post(event);

			}
		});
	}

}
