/*
 * Fetches news content and posts a NewEvent on the default EventBus. Gson fills gglist and the
 * string fields from JSON keys named exactly like them, so renaming a field breaks its mapping. A
 * parse problem or a request failure posts an event carrying only error.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.News;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewEvent {
	public int type;
	public List<News> gglist;
	public String gzjh;
	public String cjsq;
	public String tqyb;
	public String whcd;
	public String sxsq;
	public String cwxx;
	public Throwable error;

	public static void getNewsList(Context act, a client) {

		String url = "http://service.example:8081/AppRestService/rest/GetConsultation";
		j params = new j();
		// The type value sent is always "1" for every call.
		params.a("type", "1");
		client.a(act, url, params, new f() {
			@Override
			public void onSuccess(String response) {
				NewEvent event = new NewEvent();
				try {
					Gson gson = new Gson();
					event = gson.fromJson(response, new TypeToken<NewEvent>() {
					}.getType());
					// Gson returns null for an empty body. This check turns that into an error
					// event.
					if (event == null) throw new IllegalStateException("empty response");
				} catch (Exception e) {
					e.printStackTrace();
					event = new NewEvent();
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
				NewEvent event = new NewEvent();
				event.error = error;
				EventBus.getDefault().post(event);

			}
		});
	}
}
