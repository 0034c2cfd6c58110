/*
 * Requests a download list for three version strings and posts the result as a DownListEvent on
 * the default EventBus. The callback either builds the whole event from the JSON body with Gson or
 * makes an empty event that carries only the error. The error comes from parsing or from
 * onFailure. Subscribers tell the two apart by whether error is set.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.DownloadList;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DownListEvent  {
	public int type;
	public List<DownloadList> data;
	public Throwable error;

	public static void getDownList(final Context act, a client,
			String sv, String zv, String xv) {

		String url = "http://service.example:8081/AppRestService/rest/GetNewCjMapList";
		j params = new j();
		// The three strings are passed unchecked under keys named exactly like the parameters.
		params.a("sv", sv);
		params.a("zv", zv);
		params.a("xv", xv);
		client.a(act, url, params, new f() {
			@Override
			public void onSuccess(String response) {
				DownListEvent event = new DownListEvent();
				try {
					Gson gson = new Gson();
					event = gson.fromJson(response,
							new TypeToken<DownListEvent>() {
							}.getType());
					// A null parse result is turned into an exception so the catch posts an error
					// event rather than null.
					if (event == null) throw new IllegalStateException("empty response");
				} catch (Exception e) {
					e.printStackTrace();
					event = new DownListEvent();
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
				DownListEvent event = new DownListEvent();
				event.error = error;
				EventBus.getDefault().post(event);

			}
		});
	}

}
