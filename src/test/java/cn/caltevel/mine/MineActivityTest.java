/*
 * Checks that the personal hub fetches the user's counts on every resume: a follow made while the
 * hub is open shows only after pause and resume. The profile row then passes on the most recently
 * fetched User with its follower count.
 */
package cn.caltevel.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.User;

/** The hub shows /user/usermes on each resume, the map badge, and opens the profile (other rows: group.FeedTest, ProfileTest). */
public class MineActivityTest extends JobTest {

	@Test
	public void showsCountsOnEachResumeAndOpensProfile() throws Exception {
		User fan = loggedIn("粉丝甲");
		User later = loggedIn("粉丝乙");
		User me = loggedIn("船长丙");
		// userid follows gzuserid here, so each call adds one follower to the hub's user.
		call("user/addgz", "userid", fan.getId(), "gzuserid", me.getId());
		ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity activity = controller.get();
		final TextView fans = (TextView) activity.findViewById(R.id.fs_num);
		until("usermes", () -> "1".equals(fans.getText().toString()));
		assertEquals("船长丙", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());
		// the stand-in has a map newer than the stored version 0
		assertEquals(View.VISIBLE, activity.findViewById(R.id.badge).getVisibility());

		call("user/addgz", "userid", later.getId(), "gzuserid", me.getId());
		// The second follower already exists on the server; only the resume makes the hub ask
		// again.
		controller.pause().resume();
		until("usermes again", () -> "2".equals(fans.getText().toString()));

		activity.findViewById(R.id.my_account).performClick();
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		// A count of two shows the User passed on came from the second fetch, not the first.
		assertEquals(2, ((User) profile.getSerializableExtra("user")).getFsnum());
	}
}
