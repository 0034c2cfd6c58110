/*
 * Places the static BaseApplication.location at longitude 114.4, latitude 30.6 and opens
 * CloseActivity. Its two NearbyFragment tabs are found by the tag that FragmentPagerAdapter gives
 * its pages. Once both adapters have rows, the test checks titles and the hidden tip. It then
 * checks that clicking a row starts MapActivity with the chosen entity in the "obj" extra. The
 * location is static, so each test resets it to null. The second test recreates the activity to
 * check that the restored ports tab still lists ports.
 */
package cn.caltevel.close;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.caltevel.BaseApplication;
import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.Port;
import cn.caltevel.entity.SearchResult;
import cn.caltevel.map.MapActivity;

/** CLOSE-1: water stations and ports near the current fix, opened on the map. */
public class NearbyTest extends JobTest {

	static String title(NearbyFragment f, int i) {
		// getView with no convertView and no parent inflates and binds a fresh row, independent of
		// what the list has laid out.
		return ((TextView) f.adapter.getView(i, null, null).findViewById(R.id.title)).getText().toString();
	}

	static Object opened(NearbyFragment f, int position) {
		// Positions count the list's header row, so item i is clicked at position i + 1.
		f.listView.getRefreshableView().performItemClick(null, position, 0);
		Intent map = shadowOf(f.activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		return map.getSerializableExtra("obj");
	}

	@Test
	public void stationsAndPortsNearTheFixOpenOnMap() {
		Location fix = new Location("gps");
		fix.setLongitude(114.4);
		fix.setLatitude(30.6);
		BaseApplication.location = fix;
		ActivityController<CloseActivity> c = Robolectric.buildActivity(CloseActivity.class).setup();
		CloseActivity a = c.get();
		// The tag has the form "android:switcher:" + pager id + ":" + position; position 0 is
		// water stations and 1 is ports.
		NearbyFragment water = (NearbyFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		NearbyFragment ports = (NearbyFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		// Each tab loads on its own, so the test waits until both adapters have rows.
		until("both tabs", () -> water.adapter.getCount() > 0 && ports.adapter.getCount() > 0);

		assertEquals(2, water.adapter.getCount());
		assertEquals("汉口", title(water, 0));
		assertEquals("阳逻", title(water, 1));
		// The tip view stays hidden when the water list has results.
		assertEquals(View.GONE, water.tipView.getVisibility());
		assertEquals("武汉港", title(ports, 0));

		// Position 2 is adapter item 1 after the header, so it opens "阳逻", the second title
		// listed.
		assertEquals("阳逻", ((SearchResult.Water) opened(water, 2)).name);
		assertEquals("武汉港", ((Port) opened(ports, 1)).getGKMC());
		// Clearing the static fix keeps it from leaking into later tests.
		BaseApplication.location = null;
		c.destroy();
	}

	/** After turning the phone the ports tab still lists ports. */
	@Test
	public void portsTabListsPortsAfterRotation() {
		Location fix = new Location("gps");
		fix.setLongitude(114.4);
		fix.setLatitude(30.6);
		BaseApplication.location = fix;
		ActivityController<CloseActivity> c = Robolectric.buildActivity(CloseActivity.class).setup();
		// Recreate mimics a rotation; the ports fragment is then looked up again in the new
		// activity's manager.
		c.recreate();
		NearbyFragment ports = (NearbyFragment) c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		until("ports", () -> ports.adapter.getCount() > 0);
		assertEquals("武汉港", title(ports, 0));
		BaseApplication.location = null;
		c.destroy();
	}
}
