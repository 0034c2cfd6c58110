/*
 * Hands the stored user's id and a point's title, content, type, coordinates and address, with a
 * fixed URL, to client.a, and posts the outcome as an AddBZEvent on the default EventBus. The
 * class doubles as the result type: Gson reads the response JSON into a fresh AddBZEvent, while a
 * parse problem or the failure callback yields an instance with only error set. A null context
 * skips everything.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * 提交点位信息接口
 * 
 *
 */
public class AddBZEvent {
	/**
	 * Stays false unless the parsed response sets it.
	 */
	public boolean success = false;;
	public String res;
	public Throwable error;
	/**
	 * 提交点位信息
	 * 
	 * @param context
	 * @param client
	 * @param bz
	 * @param address
	 * @param x
	 * @param y
	 */
	public static void addBZ(final Context context, a client, MyPoint bz,
			String address, double x, double y) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			// x is sent as lat and y as log, each turned into a string by concatenation.
			params.a("lat", x + "");
			params.a("log", y + "");
			if (address != null) {
				params.a("location", address);
			} else {
				params.a("location", "");
			}
			params.a("content", bz.getContent());
			params.a("title", bz.getTitle());
			params.a("type", bz.getType() + "");
			client.a(context,"http://admin.server.example:8081/AppRestService/diary/addbzDiary",params, new f() {

				@Override
				public void onSuccess(String response) {
					 AddBZEvent event = new AddBZEvent();
					 
					try {
						event =new Gson().fromJson(response, new TypeToken<AddBZEvent>() {}.getType());
						// Gson gives null for an empty response, so this sends that case down the
						// error path instead of posting null.
						if (event == null) throw new IllegalStateException("empty response");
						
					} catch (Exception e) {
						e.printStackTrace();
						 event = new AddBZEvent();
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
					AddBZEvent event = new AddBZEvent();
					event.error=error;
					EventBus.getDefault().post(event);
				}
			});
		}
	}
}
