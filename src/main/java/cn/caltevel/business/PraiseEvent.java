/*
 * Sends a praise request for a diary or a review and reports the result as a PraiseEvent on the
 * default EventBus. praise puts the stored user id, the diary id, the review id and the type into
 * params, then hands the praise URL, params and a callback to client.a. The callback uses Gson to
 * parse the reply into a new PraiseEvent, copies the caller's diary, review and type onto it, and
 * posts it. A parse error or a failure posts an event that carries only error.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.Diary;
import cn.caltevel.entity.Review;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.j;
import com.a.a.a.f;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class PraiseEvent {
	public boolean success = false;

	public String res;

	public Diary diary;

	public Review review;

	public String type;

	public Throwable error;

	public static void praise(final Context context, a client,
			final Diary diary, final Review review, final String type) {
		// With a null context nothing is sent and no event is posted.
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			if (diary != null) {
				params.a("diaryid", diary.getId());
			}
			if (review != null) {
				params.a("reviewid", review.getRid());
			}
			params.a("type", type);
			client.a(context,
					"http://admin.example:8081/AppRestService/diary/praise",
					params, new f() {
						@Override
						public void onSuccess(String content) {
							PraiseEvent event = new PraiseEvent();
							try {
								event = new Gson().fromJson(content,
										new TypeToken<PraiseEvent>() {
										}.getType());
								// If Gson yields null, this assignment throws, and the catch posts
								// an error event instead.
								event.type = type;
								event.diary = diary;
								event.review = review;
							} catch (Exception e) {
								e.printStackTrace();
								event = new PraiseEvent();
								event.error = e;
								e.printStackTrace();
							}

							EventBus.getDefault().post(event);
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(Throwable t) {
							PraiseEvent event = new PraiseEvent();
							event.error = t;
							EventBus.getDefault().post(event);
						}
					});
		}
	}
}
