/*
 * Covers the first launch. Guide2Activity waits three seconds on the main looper, then starts
 * SpalshActivity and finishes. On the intro pager, page index 3 selects the fourth indicator dot,
 * and its start button clears the first-in flag and opens LoginActivity. The second test presses
 * back and tears the splash down before the delay ends, then checks that the delayed start never
 * fires.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.caltevel.mine.LoginActivity;
import cn.caltevel.utils.PreferenceUtils;

/** First run: the 3 s splash opens the intro pages; "立即体验" on the last page leads to the login screen. */
public class StartIntroTest extends JobTest {

	@Test
	public void firstRunGoesThroughTheIntroToLogin() {
		Guide2Activity splash = Robolectric.buildActivity(Guide2Activity.class).setup().get();
		// Idling for the full 3 s runs the delayed start; a shorter idle would leave no started
		// activity to read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent intro = shadowOf(splash).getNextStartedActivity();
		assertEquals(SpalshActivity.class.getName(), intro.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Builds the intro from the exact intent the splash started, so it sees the same component
		// and extras.
		SpalshActivity pages = Robolectric.buildActivity(SpalshActivity.class, intro).setup().get();
		((ViewPager) pages.findViewById(R.id.viewpager)).setCurrentItem(3);
		// Page 3 is the fourth page, and the indicator child at that same index must become
		// selected.
		assertTrue(((ViewGroup) pages.findViewById(R.id.indicator)).getChildAt(3).isSelected());
		pages.findViewById(R.id.startCont).performClick();
		assertFalse(PreferenceUtils.getFirstIn9(pages));
		assertEquals(LoginActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
	}

	/** Back during the splash leaves the app: no intro or login screen opens afterwards. */
	@Test
	public void backDuringTheSplashOpensNothingLater() {
		ActivityController<Guide2Activity> c = Robolectric.buildActivity(Guide2Activity.class).setup();
		c.get().onBackPressed();
		// The activity is fully destroyed before the clock advances, so the pending delay runs
		// only after teardown.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Null means the delay started nothing after back was pressed.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}
}
