/*
 * Loads one page of a follow list or a fan list, for the stored user or for another user, and
 * posts a UserListEvent on the default EventBus. Gson fills success, res and users from the reply.
 * Empty or unparsable replies give success false.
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

import java.util.List;

public class UserListEvent {
	public boolean success = false;

	public String res;

	public Throwable error;

	public List<User> users;

	public static void getUserList(final a client,
			final Context context, int page, boolean isFollowlist,
			boolean isOtherUser, String otherUserId) {
		String followUrl = "";
		j params = new j();
		params.a("page", page + "");
		// 是否在他人页面
		if (isOtherUser) {
			// When otherUserId is null or empty, no ids are sent, yet the other-user URL is still
			// used.
			if (otherUserId != null && !otherUserId.equals("")) {
				User user = PreferenceUtils.getUser(context);
				params.a("myuserid", user.getId());
				params.a("userid", otherUserId);
			}
			// 是否查看他人粉丝
			followUrl = "http://admin.example:8081/AppRestService/user/hfsList";
			if (isFollowlist) {
				// 关注
				followUrl = "http://admin.example:8081/AppRestService/user/hgzList";
			}
		} else {
			// Needs a stored user, because the result of getUser is used without a null check.
			User user = PreferenceUtils.getUser(context);
			params.a("userid", user.getId());
			// 是否在自己页面
			followUrl = "http://admin.example:8081/AppRestService/user/fsList";
			if (isFollowlist) {
				// 关注
				followUrl = "http://admin.example:8081/AppRestService/user/gzList";
			}
		}
		client.a(context, followUrl, params, new f() {

			@Override
			public void onSuccess(String content) {
				UserListEvent event = new UserListEvent();
				try {
					event = new Gson().fromJson(content,
							new TypeToken<UserListEvent>() {
							}.getType());
					if (event == null) throw new IllegalStateException("empty response");
				} catch (Exception e) {
					event = new UserListEvent();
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
				UserListEvent event = new UserListEvent();
				event.success = false;
				event.error = t;
				EventBus.getDefault().post(event);
			}
		});
	}
}
