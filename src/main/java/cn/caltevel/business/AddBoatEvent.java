/*
 * Hands the stored user's id and an MMSI, with a URL chosen by the caller, to client.a, and posts
 * the outcome as an AddBoatEvent on the default EventBus. After Gson fills the event from the
 * response, the vessel argument is attached so subscribers know which ship the reply concerns.
 * Parse errors and the failure callback post an event with only error set.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * 关注船舶接口
 * 
 *
 */
public class AddBoatEvent {
	public boolean success=false;
	public String res;
	/**
	 * Not read from the response; copied from the controlShip argument after parsing.
	 */
	public AisVessel ais;
	public Throwable error;
	/**
	 * 关注船
	 * 
	 * @param context
	 * @param client
	 * @param mmsi
	 * @param url
	 * @param ais
	 */
	public static void controlShip(final Context context, a client,String mmsi,String url,final AisVessel ais) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			if (mmsi != null) {
				params.a("mmsi", mmsi);
			}
			client.a(context,url,params, new f() {

				@Override
				public void onSuccess(String response) {
					 AddBoatEvent event = new AddBoatEvent();
					 
					try {
						event =new Gson().fromJson(response, new TypeToken<AddBoatEvent>() {}.getType());
						// If Gson returned null, this assignment throws, and the catch turns it
						// into an error event.
						event.ais=ais;
					} catch (Exception e) {
						e.printStackTrace();
						 event = new AddBoatEvent();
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
					AddBoatEvent event = new AddBoatEvent();
					event.error=error;
					EventBus.getDefault().post(event);
				}
			});
		}
	}
}
