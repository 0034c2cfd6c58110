/*
 * Tests the community feed using the GroupTest helpers, which post diaries straight to the backend
 * and read list rows. The first test makes 12 posts by one user and 1 by another, then opens the
 * feed from the profile hub: pages hold 10 posts, newest first. A pull from the end loads up to
 * 12, and the test then praises a post, deletes one by long press and pulls to refresh back to a
 * first page. The second test opens the feed with a NotificationEvent whose t8 unread count is 3.
 * It checks the type list's badge, then picks the goods type and expects only type 8 posts and t8
 * cleared on that same object. The third test opens the tabbed SwdetailsActivity, checks that tab
 * 0 holds type 0 and tab 1 type 8, and switches the sort between hot and time. Both publish
 * buttons must open ChoseTypeActivity.
 */
package cn.caltevel.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.R;
import cn.caltevel.business.NotificationEvent;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.User;
import cn.caltevel.mine.MineActivity;

/** GRP-1/2: the feed (own posts from the profile hub, the type filter) and the tabbed feed. */
public class FeedTest extends GroupTest {

	@Test
	public void ownPostsFromMinePagedPraisedAndDeleted() throws Exception {
		// A post by another user, made before logging in as the feed's owner.
		post(loggedIn("旁人丙"), 0, "别人的动态");
		User me = loggedIn("船长甲");
		for (int i = 1; i <= 12; i++) {
			post(me, 0, "我的动态" + i);
		}
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.group).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class, open).setup().visible().get();
		// The first page holds 10 of the 12 own posts.
		until("first page", () -> a.diaries.size() == 10);
		// Opened from the profile hub, the feed hides its back button.
		assertEquals(View.GONE, a.backButton.getVisibility());
		assertEquals("我的动态12", text(row(a.refreshListView, 0), R.id.tv_dynamic_text_content_new));

		pull(a.refreshListView, true);
		// The second page adds the last 2 posts; index 11 is the oldest, "我的动态1".
		until("second page", () -> a.diaries.size() == 12);
		assertEquals("我的动态1", a.diaries.get(11).getContent());

		row(a.refreshListView, 0).findViewById(R.id.tv_dynamic_praise).performClick();
		until("praised", () -> a.diaries.get(0).isIspraise());
		// The praise count of the first row goes from nothing to "1".
		assertEquals("1", text(row(a.refreshListView, 0), R.id.tv_dynamic_praise));

		ListView lv = a.refreshListView.getRefreshableView();
		// Position 1 is item 0 after the header row; choosing menu item 0 then deletes it.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(a.refreshListView, 0), 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until("deleted", () -> a.diaries.size() == 11);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		pull(a.refreshListView, false);
		// The refresh starts again from page one: 10 of the 11 remaining posts, with "我的动态11"
		// first now that "我的动态12" is gone.
		until("reloaded", () -> a.diaries.size() == 10);
		assertEquals("我的动态11", a.diaries.get(0).getContent());
	}

	@Test
	public void typeFilterWithBadgesSwitchesTheList() throws Exception {
		User me = loggedIn("货主乙");
		post(me, 8, "汉口->南京  煤炭  800吨");
		NotificationEvent unread = new NotificationEvent();
		// Three unread goods posts, which the type list must show as the badge "3".
		unread.t8 = 3;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class)
				.putExtra("url", "http://api.host.example:8081/AppRestService/diary/alldiary").putExtra("event", unread);
		DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class, open).setup().visible().get();
		// `page` reaching 2 marks that the first page has loaded.
		until("first page", () -> a.page == 2);

		assertEquals(View.VISIBLE, a.listView.getVisibility());
		// Child 1 of the type list is the goods entry.
		View goods = a.listView.getChildAt(1);
		assertEquals("货源信息", text(goods, R.id.group_type_text));
		assertEquals("3", text(goods, R.id.group_type_notification));
		goods.performClick();
		until("goods list", () -> a.diaries.size() > 0 && a.diaries.get(0).getType() == 8);
		assertEquals("货源信息", a.tv_title.getText().toString());
		assertEquals("汉口->南京  煤炭  800吨", a.diaries.get(0).getContent());
		for (Diary d : a.diaries) {
			assertEquals(8, d.getType());
		}
		// The activity must clear the count on this very object, so the check relies on the extra
		// not being copied.
		assertEquals(0, unread.t8);
	}

	@Test
	public void tabbedFeedLoadsEachTypeAndPublishesThroughTheTypeChooser() throws Exception {
		User me = loggedIn("生态丁");
		post(me, 0, "三峡船闸排队两天");
		// The only post so far, so the first entry of mydiary is its id.
		String hot = new JSONObject(call("diary/mydiary", "userid", me.getId())).getJSONArray("diarys").getJSONObject(0).getString("id");
		for (int i = 0; i < 5; i++) {
			// Five reviews on this post are meant to make it rank first under the hot sort.
			call("diary/addReviewMsg", "userid", me.getId(), "diaryid", hot, "content", "排了多久" + i);
		}
		post(me, 0, "今天过葛洲坝");
		post(me, 8, "宜昌->武汉  矿石  300吨");
		SwdetailsActivity a = Robolectric.buildActivity(SwdetailsActivity.class).setup().visible().get();
		DynamicFragment circle = tab(a, 0), goods = tab(a, 1);
		// Each tab loads separately, so the test waits until both have reached page 2.
		until("tabs loaded", () -> circle.page == 2 && goods.page == 2);
		assertEquals("今天过葛洲坝", circle.diaries.get(0).getContent());
		assertEquals("宜昌->武汉  矿石  300吨", goods.diaries.get(0).getContent());
		for (Diary d : goods.diaries) {
			assertEquals(8, d.getType());
		}
		for (Diary d : circle.diaries) {
			assertEquals(0, d.getType());
		}

		circle.sortLayout.performClick();
		circle.hotText.performClick();
		// Waits for the refresh to end, so that the list read is the re-sorted one.
		until("hot first", () -> !circle.listView.isRefreshing() && "三峡船闸排队两天".equals(circle.diaries.get(0).getContent()));
		// Choosing a sort closes the sort menu.
		assertEquals(View.GONE, circle.sortMenu.getVisibility());
		circle.sortLayout.performClick();
		circle.timeText.performClick();
		until("newest first", () -> !circle.listView.isRefreshing() && "今天过葛洲坝".equals(circle.diaries.get(0).getContent()));

		// Both the tab's publish button and the activity's right button must open the type
		// chooser.
		circle.publishButton.performClick();
		assertEquals(ChoseTypeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.rightButton.performClick();
		assertEquals(ChoseTypeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Looks a tab up by the tag FragmentPagerAdapter gives the page at position i.
	 */
	static DynamicFragment tab(SwdetailsActivity a, int i) {
		return (DynamicFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}
}
