/*
 * Hands the stored user's id, a review's rid as reviewid and its diaryid, with a fixed URL, to
 * client.a, and posts a DelReviewEvent on the default EventBus. After Gson reads success and res
 * from the response, the review argument is attached so subscribers know which review the reply
 * concerns. Parse errors and the failure callback yield an event with only error set.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.Review;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * 删除评论消息
 * 
 *
 */
public class DelReviewEvent {
	public boolean success = false;
	public String res;
	public Review review;
	public Throwable error;
	/**
	 * 删除评论
	 * 
	 * @param context
	 * @param client
	 * @param review
	 */
	public static void delDiary(final Context context, a client,final Review review) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			// With a null review neither id is sent, but the call still goes out.
			if (review != null) {
				params.a("reviewid", review.getRid());
				params.a("diaryid", review.getDiaryid());
			}
			client.a(context,"http://admin.server.example:8081/AppRestService/diary/delReview",params, new f() {

				@Override
				public void onSuccess(String response) {
					 DelReviewEvent event = new DelReviewEvent();
					 
					try {
						event =new Gson().fromJson(response, new TypeToken<DelReviewEvent>() {}.getType());
						// A null parse result throws here and is turned into an error event by the
						// catch.
						event.review=review;
					} catch (Exception e) {
						e.printStackTrace();
						 event = new DelReviewEvent();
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
					DelReviewEvent event = new DelReviewEvent();
					event.error=error;
					EventBus.getDefault().post(event);
				}
			});
		}
	}
}
