/*
 * Hands the stored user's id and a diary id, with a fixed URL, to client.a, and posts a
 * DelDiaryEvent on the default EventBus. After Gson fills success and res from the response, the
 * diary argument is attached so subscribers know which entry the reply concerns. Errors from
 * parsing or from the failure callback give an event with only error set.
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

/**
 * 删除日志消息
 * 
 *
 */
public class DelDiaryEvent {
	public boolean success = false;
	public String res;
	public Diary diary;
	public Throwable error;
	/**
	 * 删除日志
	 * 
	 * @param context
	 * @param client
	 * @param diary
	 */
	public static void delDiary(final Context context, a client,final Diary diary) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			// A null diary still makes the call, just without diaryid.
			if (diary != null) {
				params.a("diaryid", diary.getId());
			}
			client.a(context,"http://admin.server.example:8081/AppRestService/diary/delDiary",params, new f() {

				@Override
				public void onSuccess(String response) {
					 DelDiaryEvent event = new DelDiaryEvent();
					 
					try {
						event =new Gson().fromJson(response, new TypeToken<DelDiaryEvent>() {}.getType());
						// A null parse result makes this throw, sending control to the catch.
						event.diary=diary;
					} catch (Exception e) {
						e.printStackTrace();
						 event = new DelDiaryEvent();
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
					DelDiaryEvent event = new DelDiaryEvent();
					event.error=error;
					EventBus.getDefault().post(event);
				}
			});
		}
	}
}
