/*
 * Covers the water-level screens. The first pager tab lists stations followed through FocusDao,
 * and a station tab opens the full station list. Rows follow and unfollow stations, and a list row
 * opens its station on the map. Follows are stored in FocusDao and both screens read from it. A
 * follow added while the fragment is open marks the fragment dirty, and the next return to its tab
 * reloads it. Unfollowing goes through a confirm dialog, while following takes effect at once.
 */
package cn.caltevel.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.map.MapActivity;

/** NEWS-1..3: followed stations (tab 1), the station list of a tab, follow/unfollow, open on the map. */
public class NewsTest extends JobTest {

	/**
	 * Only the name is set, and the name is what getFocusNames returns.
	 */
	static WaterStation station(String name) {
		WaterStation ws = new WaterStation();
		ws.setSWZMC(name);
		return ws;
	}

	/**
	 * The indicator's first child holds one view per tab, so i picks the tab by index.
	 */
	static void tab(NewsActivity a, int i) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(i).performClick();
		// Idling lets the pager switch, and any reload start, before the test reads views.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void confirm() {
		// Clicks OK on the latest dialog; here that approves an unfollow.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
	}

	@Test
	public void followedStationsUnfollowAndReloadAfterChange() {
		Context ctx = RuntimeEnvironment.getApplication();
		FocusDao.addFocus(station("汉口"), ctx);
		FocusDao.addFocus(station("宜昌"), ctx);
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// FragmentPagerAdapter tags its fragments android:switcher: plus the pager id and
		// position, so this finds the page at position 0.
		NewsFragment f = (NewsFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		until("followed stations", () -> f.stations != null && f.stations.size() == 2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, f.listView.getChildCount());
		View row = f.adapter.getView(0, null, null);
		// 宜昌, followed second, is the first row.
		assertEquals("宜昌", text(row, R.id.tv_sZM));
		assertEquals("41.25", text(row, R.id.time));
		assertEquals("0.12", text(row, R.id.quantity));

		row.findViewById(R.id.follow_button).performClick();
		confirm();
		assertEquals(1, f.stations.size());
		// getFocusNames returns the followed names in single quotes; with one follow left it is
		// '汉口'.
		assertEquals("'汉口'", FocusDao.getFocusNames(ctx));

		FocusDao.addFocus(station("阳逻"), ctx);
		// Adding through FocusDao while the fragment is shown sets dirty but does not reload yet.
		until("change noticed", () -> f.dirty);
		tab(a, 1);
		// Leaving tab 0 and coming back is what makes the dirty fragment reload.
		tab(a, 0);
		until("reloaded", () -> f.stations.size() == 2);
		assertEquals("阳逻", text(f.adapter.getView(1, null, null), R.id.tv_sZM));
	}

	@Test
	public void stationListFollowRefreshUnfollowAndOpenOnMap() {
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
		tab(a, 1);
		a.findViewById(R.id.news_tab_entry).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		NewsWaterList w = Robolectric.buildActivity(NewsWaterList.class, list).setup().get();
		assertEquals("实测水位", w.tv_title.getText().toString());
		// Nine stations come back, and the assertions below rely on 汉口 being at index 3.
		until("stations", () -> w.waterStations.size() == 9);

		View row = w.adapter.getView(3, null, null);
		assertEquals("汉口", text(row, R.id.item_title));
		assertEquals("19.86", text(row, R.id.water_station_water_time));
		assertEquals("0.21", text(row, R.id.water_station_water_value));
		assertEquals("吴淞高程", text(row, R.id.item_address));
		row.findViewById(R.id.station_layout_btn).performClick();
		assertEquals("'汉口'", FocusDao.getFocusNames(w));

		// A pull refresh rebuilds the rows, so the button is read from a fresh getView to show
		// 已关注.
		w.waterListView.setRefreshing();
		until("refreshed", () -> !w.waterListView.isRefreshing());
		row = w.adapter.getView(3, null, null);
		assertEquals("已关注", text(row, R.id.station_layout_btn));
		row.findViewById(R.id.station_layout_btn).performClick();
		confirm();
		// The same row view flips back to 关注 after the confirm, without a refresh.
		assertEquals("关注", text(row, R.id.station_layout_btn));
		assertEquals("", FocusDao.getFocusNames(w));

		// Position 4 is index 3 after the header, which is 汉口; the view argument is passed as
		// null.
		w.waterListView.getRefreshableView().performItemClick(null, 4, 0);
		Intent map = shadowOf(w).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("汉口", ((WaterStation) map.getSerializableExtra("obj")).getSWZMC());
	}

	/** After turning the phone the followed stations load again and a station tab still names and opens its list. */
	@Test
	public void followedStationsAndTabsAfterRotation() {
		FocusDao.addFocus(station("汉口"), RuntimeEnvironment.getApplication());
		ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class).setup();
		// recreate rebuilds the activity and its fragments as a rotation would, so the fragment is
		// looked up again from the new activity.
		c.recreate();
		NewsActivity a = c.get();
		NewsFragment f = (NewsFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		until("followed stations", () -> f.stations != null && f.stations.size() == 1);
		tab(a, 1);
		assertEquals("全部实测水位站", text(a.getWindow().getDecorView(), R.id.news_tab_entry));
		a.findViewById(R.id.news_tab_entry).performClick();
		assertEquals(NewsWaterList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
