/*
 * Follows one post from the feed into its review screen as a second account. There it praises the
 * post, reviews it, replies to the review, praises a review and deletes the reply, then checks
 * that the feed shows the praise after returning. The feed is paused and stopped while the review
 * screen runs, then gets its result and is restarted.
 */
package cn.caltevel.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.R;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.User;

/** GRP-8: a post with its reviews: praise it, reply, reply to a review, praise a review, delete one's own. */
public class ReviewTest extends GroupTest {

	/**
	 * Fills and submits replyDialog for both reviews and replies; praiseButton or a review's
	 * calBtn must open it first.
	 */
	static void send(ReviewListActivity r, String text) {
		((EditText) r.replyDialog.findViewById(R.id.node_reply_edit)).setText(text);
		r.replyDialog.findViewById(R.id.node_reply_submit).performClick();
	}

	@Test
	public void aPostWithItsReviewsPraisedRepliedAndOwnReviewDeleted() throws Exception {
		post(loggedIn("作者己"), 0, "长江中游今天风浪大");
		loggedIn("评论庚");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("url", PublishTest.ALL);
		ActivityController<DynamicActivity> feedScreen = Robolectric.buildActivity(DynamicActivity.class, open).setup();
		DynamicActivity feed = feedScreen.get();
		until("feed", () -> feed.diaries.size() > 0);
		tap(feed.refreshListView, 0);
		IntentForResult detail = shadowOf(feed).getNextStartedActivityForResult();
		// The detail screen is started for result with request code 8.
		assertEquals(8, detail.requestCode);
		feedScreen.pause().stop();
		ReviewListActivity r = Robolectric.buildActivity(ReviewListActivity.class, detail.intent).setup().get();
		// page reaches 2 once the first page of reviews has loaded.
		until("reviews", () -> r.page == 2);
		assertEquals("长江中游今天风浪大", text(r.headerView, R.id.tv_dynamic_text_content_new));

		r.praiseLayout.performClick();
		until("praised", () -> "已赞".equals(r.praiseText.getText().toString()));
		assertEquals("评论庚  赞过", r.likersText.getText().toString());

		r.praiseButton.performClick();
		send(r, "注意安全");
		until("reviewed", () -> r.reviews.size() == 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		row(r.reviewList, 0).findViewById(R.id.calBtn).performClick();
		assertEquals("回复:评论庚", ((EditText) r.replyDialog.findViewById(R.id.node_reply_edit)).getHint().toString());
		send(r, "收到");
		until("replied", () -> r.reviews.size() == 2);
		// The reply is row 0, newest first, prefixed with the reply-to text and the reviewer's
		// name.
		assertEquals("回复评论庚:收到", text(row(r.reviewList, 0), R.id.tv3));

		// Row 1 is the original review; praising it shows the count 1.
		row(r.reviewList, 1).findViewById(R.id.praise).performClick();
		until("review praised", () -> r.reviews.get(1).isIspraise());
		assertEquals("1", text(row(r.reviewList, 1), R.id.praise));

		// Position 2 deletes index 0, the reply, since the remaining review is the original: two
		// leading items come before the rows.
		r.reviewList.getRefreshableView().performItemClick(null, 2, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until("deleted", () -> r.reviews.size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("注意安全", r.reviews.get(0).getContent());

		r.onBackPressed();
		assertTrue(r.isFinishing());
		// The feed takes code 200 under the detail intent; after restart, its first post shows the
		// praise with a count of 1.
		shadowOf(feed).receiveResult(detail.intent, 200, shadowOf(r).getResultIntent());
		feedScreen.restart().resume();
		Diary back = feed.diaries.get(0);
		assertTrue(back.isIspraise());
		assertEquals(1, back.getPraisenum());
	}
}
