/*
 * Fetches one page of reviews for a diary and posts the result as a ReviewListEvent on the default
 * EventBus. Gson fills success, res and reviews from the reply keys of the same names. An empty
 * reply, a parse error or a failure each give an event with error set and success left false.
 */
package cn.caltevel.business;

import android.content.Context;

import cn.caltevel.entity.Review;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.j;
import com.a.a.a.f;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReviewListEvent {
	public boolean success = false;

	public String res;

	public Throwable error;

	public List<Review> reviews;

	public static void getReview(final Context context, a client,
			String diaryid, int page) {
		if (context != null) {
			j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			params.a("diaryid", diaryid);
			// The page is sent as text, so page 3 becomes "3". No user id is sent when no user is
			// stored.
			params.a("page", page + "");
			client.a(context,
					"http://admin.example:8081/AppRestService/diary/getReview",
					params, new f() {
						@Override
						public void onSuccess(String content) {
							ReviewListEvent event = new ReviewListEvent();
							try {
								event = new Gson().fromJson(content,
										new TypeToken<ReviewListEvent>() {
										}.getType());
								if (event == null) throw new IllegalStateException("empty response");
							} catch (Exception e) {
								e.printStackTrace();
								event = new ReviewListEvent();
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
							ReviewListEvent event = new ReviewListEvent();
							event.error = t;
							EventBus.getDefault().post(event);
						}
					});
		}
	}
}
