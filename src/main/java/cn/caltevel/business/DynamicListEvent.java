/*
 * Loads one page of diary entries from a caller-supplied url and posts a DynamicListEvent on the
 * default EventBus. The request parameters come from the stored user, the page number and three
 * optional filters. The callback copies url and type onto each event it posts, whether parsing
 * succeeded, parsing failed or the request failed. Subscribers can therefore match a reply to the
 * list it belongs to.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.Diary;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DynamicListEvent {
	public List<Diary> diarys;
	public String res;
	public int type;
	public String url;
	public boolean success = false;
	public Throwable error;

	/**
	 * url and type are final because the callback reads them later. They are echoed back on the
	 * event rather than taken from the response.
	 */
	public static void dynamicList(final Context act, a client, int page, final int type,
			final String url, String heuserid, String orderby) {
		if (null == act) {
			return;
		}
		j params = new j();
		User user = PreferenceUtils.getUser(act);
		// userid is sent only when a user is stored in preferences.
		if (null != user) {
			params.a("userid", user.getId());
		}
		// A type of -1 leaves the type key out of the request, but -1 is still copied onto the
		// returned event.
		if (type != -1) {
			params.a("type", String.valueOf(type));
		}
		params.a("page", String.valueOf(page));
		// heuserid and orderby are optional, and null leaves the key out.
		if (null != heuserid) {
			params.a("heuserid", heuserid);
		}
		if (null != orderby) {
			params.a("orderby", orderby);
		}
		client.a(act, url, params, new f() {
			@Override
			public void onSuccess(String response) {
				DynamicListEvent event = new DynamicListEvent();
				try {
					Gson gson = new Gson();
					event = gson.fromJson(response, new TypeToken<DynamicListEvent>() {
					}.getType());
					// A null parse result makes this line throw NullPointerException, which the
					// catch turns into an error event that still carries url and type.
					event.url = url;
					event.type = type;
				} catch (Exception e) {
					e.printStackTrace();
					event = new DynamicListEvent();
					event.error = e;
					event.url = url;
					event.type = type;
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error) {

				DynamicListEvent event = new DynamicListEvent();
				event.error = error;
				event.url = url;
				event.type = type;
				EventBus.getDefault().post(event);

			}
		});
	}

}
