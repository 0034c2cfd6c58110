/*
 * Hands the stored user's id, a diary id, comment text and an optional review id, with a fixed
 * URL, to client.a, and posts the outcome as an AddReviewEvent on the default EventBus. Gson fills
 * success, res and data from the response JSON. A null or unparsable response, or the failure
 * callback, produces an event carrying only error.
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
 * 评论消息
 * 
 *
 */
public class AddReviewEvent {
	public boolean success = false;
	public String res;
	public Throwable error;
	/**
	 * The review object from the response, filled by Gson when the JSON has a matching data key.
	 */
	public Review data;
	/**
	 * 发表评论
	 * 
	 * @param context
	 * @param client
	 * @param diaryid
	 * @param content
	 * @param rid
	 */
	public static void addReview(final Context context, a client,
			final String diaryid, final String content, final String rid) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			// Each optional value is sent only when non-null, so absent fields are omitted rather
			// than sent empty.
			if (content != null) {
				params.a("content", content);
			}
			if (diaryid != null) {
				params.a("diaryid", diaryid);
			}
			if (rid != null) {
				params.a("reviewid", rid);
			}
			client.a(context,
					"http://admin.server.example:8081/AppRestService/diary/addReviewMsg",
					params, new f() {

						@Override
						public void onSuccess(String response) {
							AddReviewEvent event ;
							try {
								event = new Gson().fromJson(response,new TypeToken<AddReviewEvent>() {}.getType());
								if (event == null) throw new IllegalStateException("empty response");
							} catch (Exception e) {
								e.printStackTrace();
								event = new AddReviewEvent();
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
							AddReviewEvent event = new AddReviewEvent();
							event.error=error;
							EventBus.getDefault().post(event);
						}
					});
		}
	}
}
