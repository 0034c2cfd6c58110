/*
 * Asks for map scope data by two strings and posts a MapScopeEvent on the default EventBus. Gson
 * builds the whole event, including data, from the JSON body. A parse problem or a request failure
 * yields an empty event holding only the error.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.MapScope;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MapScopeEvent {
	public int type;
	public List<MapScope> data;
	public Throwable error;

	public static void getMapscope(final Context act, a client, String zv, String xv) {

		String url = "http://service.example:8081/AppRestService/rest/getfw";
		j params = new j();
		// zv goes out under the key type and xv under version, not under their own names.
		params.a("type", zv);
		params.a("version", xv);
		client.a(act, url, params, new f() {
			@Override
			public void onSuccess(String response) {
				MapScopeEvent event = new MapScopeEvent();
				try {
					Gson gson = new Gson();
					event = gson.fromJson(response, new TypeToken<MapScopeEvent>() {
					}.getType());
					// Gson returns null for an empty body. This throw moves that case into the
					// catch so a non-null error event is always posted.
					if (event == null) throw new IllegalStateException("empty response");
				} catch (Exception e) {
					e.printStackTrace();
					event = new MapScopeEvent();
					event.error = e;
					e.printStackTrace();
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error) {
				MapScopeEvent event = new MapScopeEvent();
				event.error = error;
				EventBus.getDefault().post(event);

			}
		});
	}
}
