/*
 * Covers another user's profile screen and the logged-in user's own fan and follow lists. Each
 * test creates accounts with loggedIn; the second test saves the star back with PreferenceUtils
 * after creating the fans, because the latest loggedIn decides who acts. Relations come either
 * from the screens or from direct user/addgz and user/delgz calls. One test goes from a feed
 * avatar to the profile and then to follow, praise, chat and the fans list. Another pages eleven
 * fans, follows one back and unfollows. The last checks the message shown when an unfollow fails
 * on the server.
 */
package cn.caltevel.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.R;
import cn.caltevel.entity.User;
import cn.caltevel.mine.MessageDetailActivity;
import cn.caltevel.mine.MineActivity;
import cn.caltevel.utils.PreferenceUtils;

/** GRP-9/10: another user's profile (counts, follow, message, posts, fans) and one's own fans and follows. */
public class ProfileTest extends GroupTest {

	@Test
	public void anotherUsersProfileWithCountsFollowMessagePostsAndFans() throws Exception {
		User owner = loggedIn("船东辛");
		// The owner posts before the visitor logs in, so the visitor views the owner's post in the
		// feed.
		post(owner, 0, "船东的动态");
		loggedIn("访客壬");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("url", PublishTest.ALL);
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, open).setup().get();
		until("feed", () -> feed.diaries.size() > 0);
		// The avatar in the first row opens the profile with the owner's id as ouserid.
		row(feed.refreshListView, 0).findViewById(R.id.iv_dynamic_image_avatrar_new).performClick();
		Intent profile = shadowOf(feed).getNextStartedActivity();
		assertEquals(owner.getId(), profile.getStringExtra("ouserid"));

		ActivityController<GroupOthermineActivity> c = Robolectric.buildActivity(GroupOthermineActivity.class, profile).setup();
		GroupOthermineActivity o = c.get();
		until("profile", () -> "船东辛".equals(o.nicknameView.getText().toString()));
		// Counts read as label, three spaces, number; the owner has no fans yet.
		assertEquals("粉丝   0", o.fansCountView.getText().toString());
		assertEquals("关注", o.followButton.getText().toString());
		// The click goes to the layout around followButton; the label flips to the unfollow text
		// only after the server replies, with a success toast.
		o.followLayout.performClick();
		until("followed", () -> "取消关注".equals(o.followButton.getText().toString()));
		assertEquals("添加好友成功！", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the profile triggers a reload; the test then waits for the fan
		// count to read 1.
		c.pause().resume();
		until("counted", () -> "粉丝   1".equals(o.fansCountView.getText().toString()));

		o.tabOther.performClick();
		// The tab sets the adapter's mode to 2 and lists the owner's posts; the first row's praise
		// is clicked next.
		assertEquals(2, o.diaryAdapter.mode);
		assertEquals("船东的动态", text(row(o.listView, 0), R.id.tv_dynamic_text_content_new));
		row(o.listView, 0).findViewById(R.id.tv_dynamic_praise).performClick();
		until("praised", () -> o.diaries.get(0).isIspraise());

		o.messageLayout.performClick();
		// The chat screen gets the owner's id and nickname.
		Intent chat = shadowOf(o).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(owner.getId(), chat.getStringExtra("ouserid"));
		assertEquals("船东辛", chat.getStringExtra("othername"));

		// Clicking the fan count opens the list titled "their fans". Its one row is the visitor,
		// and that row's action view is hidden.
		o.fansCountView.performClick();
		UserListActivity fans = Robolectric.buildActivity(UserListActivity.class, shadowOf(o).getNextStartedActivity()).setup().get();
		assertEquals("ta的粉丝", fans.tv_title.getText().toString());
		until("their fans", () -> fans.users.size() == 1);
		View me = row(fans.listView, 0);
		assertEquals("访客壬", text(me, R.id.tv_user_name));
		assertEquals(View.GONE, me.findViewById(R.id.tv_user_action).getVisibility());
	}

	@Test
	public void ownFansPagedFromTheEndFollowedBackAndUnfollowed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		User star = loggedIn("明星癸");
		// Eleven accounts each follow the star through a direct addgz call; saveUser then makes
		// the star current again before MineActivity opens.
		for (int i = 1; i <= 11; i++) {
			call("user/addgz", "userid", loggedIn("粉丝" + i).getId(), "gzuserid", star.getId());
		}
		PreferenceUtils.saveUser(app, star);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.fans).performClick();
		UserListActivity u = Robolectric.buildActivity(UserListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
		assertEquals("粉丝", u.tv_title.getText().toString());
		// The first page holds 10; pulling loads the rest, and index 10 is the eleventh and last
		// follower.
		until("first page", () -> u.users.size() == 10);
		pull(u.listView, true);
		until("all fans", () -> u.users.size() == 11);
		assertEquals("粉丝11", u.users.get(10).getNickName());

		View first = row(u.listView, 0);
		// Row 0 is the first follower, not yet followed back, so its action reads follow; clicking
		// it makes the pair mutual.
		assertEquals("关注", text(first, R.id.tv_user_action));
		first.findViewById(R.id.tv_user_action).performClick();
		until("followed back", () -> u.users.get(0).isMutual());
		assertEquals("互相关注", text(row(u.listView, 0), R.id.tv_user_action));

		mine.findViewById(R.id.focus).performClick();
		// The follow list now holds only that account; unfollowing it empties the list and shows
		// the empty tip.
		UserListActivity f = Robolectric.buildActivity(UserListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("关注", f.tv_title.getText().toString());
		until("follows", () -> f.users.size() == 1);
		assertEquals("粉丝1", f.users.get(0).getNickName());
		row(f.listView, 0).findViewById(R.id.tv_user_action).performClick();
		until("unfollowed", () -> f.users.isEmpty());
		until("empty tip", () -> "暂无关注好友".equals(f.tipView.tipText.getText().toString()));
	}

	/** Unfollowing someone already unfollowed on another phone says that removing the friend failed. */
	@Test
	public void failedUnfollowSaysRemovingFailed() throws Exception {
		User owner = loggedIn("船东卯");
		User me = loggedIn("访客辰");
		// The follow is created directly, so the profile opens already followed. Removing it with
		// delgz before the click makes the screen's unfollow fail on the server.
		call("user/addgz", "userid", me.getId(), "gzuserid", owner.getId());
		Intent profile = new Intent(RuntimeEnvironment.getApplication(), GroupOthermineActivity.class).putExtra("ouserid", owner.getId());
		GroupOthermineActivity o = Robolectric.buildActivity(GroupOthermineActivity.class, profile).setup().get();
		until("profile", () -> "取消关注".equals(o.followButton.getText().toString()));
		call("user/delgz", "userid", me.getId(), "gzuserid", owner.getId());
		o.followLayout.performClick();
		// Polls until any toast appears, then checks that it is the failure text.
		until("reply", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("删除好友失败！", ShadowToast.getTextOfLatestToast());
	}
}
