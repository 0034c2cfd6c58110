/*
 * Hands the stored user's id, with a fixed URL, to client.a and posts a BoatListEvent on the
 * default EventBus. Unlike the Gson-based events, the response is turned into a list by
 * SearchResult.getSearchResultAll. If that throws, the event is replaced by one carrying only
 * error.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.SearchResult;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 关注船列表接口
 * 
 *
 */
public class BoatListEvent {
	
	public Throwable error;
	
	/**
	 * Holds whatever getSearchResultAll returns; stays null when error is set.
	 */
	public List list;
	/**
	 * 获取关注船列表
	 * 
	 * @param context
	 * @param client
	 */
	public static void boatList(final Context context, final a client) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			client.a(context,"http://admin.server.example:8081/AppRestService/rest2/userShipList",params, new f() {

				@Override
				public void onSuccess(String response) {
					if (context != null) {
						BoatListEvent event = new BoatListEvent();
						try {
							// An exception here discards the partly built event, so subscribers
							// get error only.
							event.list = SearchResult.getSearchResultAll(response, context);
						} catch (Exception e) {
							e.printStackTrace();
							event = new BoatListEvent();
							event.error=e;
							e.printStackTrace();
						}
						EventBus.getDefault().post(event);
					}
				}

				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(Throwable error) {
					BoatListEvent event = new BoatListEvent();
					event.error=error;
					EventBus.getDefault().post(event);
				}
			});
		}
	}
}
