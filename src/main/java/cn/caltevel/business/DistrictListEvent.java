/*
 * Fetches a district list and delivers the outcome as a DistrictListEvent on the default EventBus.
 * getDistrictList does nothing for a null context. Otherwise it hands an empty parameter object
 * and a callback to client.a. On success, the callback parses the whole JSON body with Gson into a
 * new event. On failure, it wraps the thrown error in an event.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.District;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DistrictListEvent {
	public List<District> data;
	public String res;
	public boolean success = false;
	public Throwable error;

	public static void getDistrictList(final Context act, a client) {
		if (null == act) {
			return;
		}
		String url = "http://service.example:8081/AppRestService/diary/mtmsg";
		final j params = new j();

		client.a(act, url, params, new f() {
			@Override
			public void onSuccess(String response) {
				DistrictListEvent event = new DistrictListEvent();
				try {
					Gson gson = new Gson();
					event = gson.fromJson(response, new TypeToken<DistrictListEvent>() {
					}.getType());
					// Gson returns null for an empty body. Throwing here sends that case into the
					// catch, so an error event is posted instead of null.
					if (event == null) throw new IllegalStateException("empty response");
				} catch (Exception e) {
					e.printStackTrace();
					event = new DistrictListEvent();
					event.error = e;
					e.printStackTrace();
				}
				// Success and parse-error events are posted sticky, so a subscriber that registers
				// later still gets the latest one. Events from onFailure below use a plain post.
				EventBus.getDefault().postSticky(event);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error) {
				DistrictListEvent event = new DistrictListEvent();
				event.error = error;
				EventBus.getDefault().post(event);

			}
		});
	}
}
