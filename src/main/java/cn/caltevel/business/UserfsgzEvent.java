/*
 * Adds or removes a follow between userid and gzuserid and posts a UserfsgzEvent on the default
 * EventBus. Gson parses the reply, then the caller's position and type are copied on so
 * subscribers can match the result to the item that started it.
 */
package cn.caltevel.business;

import android.content.Context;

import com.a.a.a.a;
import com.a.a.a.j;
import com.a.a.a.f;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class UserfsgzEvent {
	public boolean success = false;

	public int type;

	public String res;

	public Throwable error;
	
	public int position;

	public static void setfsgz(a client, final Context context,
			final int type, String userid, String gzuserid, final int position) {
		j params = new j();
		params.a("userid", userid);
		params.a("gzuserid", gzuserid);
		// types 1, 2 and 4 remove a follow, all others add one
		String url = "http://admin.example:8081/AppRestService/user/addgz";
		if (type == 1 || type == 2 || type == 4) {
			url = "http://admin.example:8081/AppRestService/user/delgz";
		}

		client.a(context, url, params, new f() {
			@Override
			public void onSuccess(String content) {
				UserfsgzEvent event = new UserfsgzEvent();
				try {
					event = new Gson().fromJson(content,
							new TypeToken<UserfsgzEvent>() {
							}.getType());
					event.position = position;
					event.type = type;
				} catch (Exception e) {
					e.printStackTrace();
					event = new UserfsgzEvent();
					event.success = false;
					// This uses the same type split as the URL choice: type 2 gives a
					// delete-failed message and type 3 an add-failed one.
					if(type == 1 || type == 2 || type == 4){
						event.res = "删除失败";
					}else {
						event.res = "添加失败";
					}
					e.printStackTrace();
				}

				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable t) {
				// position and type stay at 0 on this failure event.
				UserfsgzEvent event = new UserfsgzEvent();
				event.success = false;
				event.error = t;
				EventBus.getDefault().post(event);
			}
		});

	}
}
