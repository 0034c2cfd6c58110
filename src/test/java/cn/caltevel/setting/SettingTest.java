/*
 * Checks that the settings screen has the title "设置" and that each of its four menu rows starts
 * its own screen.
 */
package cn.caltevel.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.download.DownloadMainActivity;
import cn.caltevel.map.PointsListActivity;

/** SET-1: the settings menu opens my marks, offline maps, feedback and system settings. */
public class SettingTest extends JobTest {

	@Test
	public void menuOpensItsFourScreens() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("设置", a.titleView.getText().toString());
		// rows and screens are parallel arrays, so row i must open screens[i];
		// getNextStartedActivity consumes the record, so each check sees only the click just made.
		int[] rows = { R.id.rl_coordinate, R.id.rl_download, R.id.rl_feedback, R.id.rl_system };
		Class<?>[] screens = { PointsListActivity.class, DownloadMainActivity.class, SettingAdviceActivity.class, SystemSettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
