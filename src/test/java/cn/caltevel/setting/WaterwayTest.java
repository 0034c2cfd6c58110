/*
 * Tests the waterway list read from sd.db: six rows load, searching "武汉" narrows them to one, the
 * row's detail screen shows, and both "show on map" buttons open MapActivity at the waterway's
 * extent. The second test keeps a running search waiting on the list while the box is cleared, and
 * checks that the full list survives.
 */
package cn.caltevel.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.SDEntity;
import cn.caltevel.map.MapActivity;

/** SET-11/12: the waterway list from sd.db with search, a waterway's detail, "show on map". */
public class WaterwayTest extends JobTest {

	static void opensMapAt(Activity a, SDEntity sd) {
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// A delta of 0 is enough, since the extras must carry the entity's own coordinates
		// unchanged.
		assertEquals(sd.getSd_xmin(), map.getDoubleExtra("minX", 0), 0);
		assertEquals(sd.getSd_ymax(), map.getDoubleExtra("maxY", 0), 0);
		// The extent is passed with wkid 102100.
		assertEquals(102100, map.getIntExtra("wkid", 0));
	}

	@Test
	public void listSearchDetailAndMap() {
		SDListActivity list = Robolectric.buildActivity(SDListActivity.class).setup().get();
		// sd.db holds six waterways, and they load off the main thread, so the test waits for the
		// count.
		until("waterways", () -> list.adapter.getCount() == 6);
		list.searchEdit.setText("武汉");
		until("search", () -> list.adapter.getCount() == 1);
		View row = list.adapter.getView(0, null, list.listView);
		assertEquals("武汉水道", ((TextView) row.findViewById(R.id.sd_title)).getText().toString());
		assertEquals("1030~1045", ((TextView) row.findViewById(R.id.range)).getText().toString());
		SDEntity wuhan = (SDEntity) list.adapter.getItem(0);
		row.findViewById(R.id.sd_map).performClick();
		opensMapAt(list, wuhan);

		list.listView.performItemClick(row, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		// The detail screen is built from the very intent that the row click started.
		SDetailActivity d = Robolectric.buildActivity(SDetailActivity.class, detail).setup().get();
		assertEquals("武汉水道", d.nameView.getText().toString());
		assertEquals("里程值:  1030~1045", d.distanceView.getText().toString());
		// The notes are indented with two ideographic spaces before the entity's text.
		assertEquals("　　" + wuhan.getSd_zysx(), d.zysxView.getText().toString());
		d.locateButton.performClick();
		opensMapAt(d, wuhan);
	}

	/** The search box is cleared while the search for what it held is still running (it waits here on the list). */
	@Test
	public void clearedSearchKeepsTheWholeListWhenTheSearchEndsLater() throws Exception {
		SDListActivity list = Robolectric.buildActivity(SDListActivity.class).setup().get();
		until("waterways", () -> list.adapter.getCount() == 6);
		Thread search = null;
		// Holding the list's monitor keeps the search thread blocked inside SDListActivity.search,
		// so the box can be cleared before that search can finish.
		synchronized (list) {
			list.searchEdit.setText("武汉");
			// Spins for up to 5 s over all thread stacks, looking for a BLOCKED thread whose stack
			// contains SDListActivity.search.
			for (long end = System.currentTimeMillis() + 5000; search == null && System.currentTimeMillis() < end;) {
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
					if (t.getKey().getState() == Thread.State.BLOCKED && Arrays.toString(t.getValue()).contains("SDListActivity.search")) search = t.getKey();
				}
			}
			list.searchEdit.setText("");
		}
		// After the monitor is released, the old search finishes; idle then delivers its posted
		// results, and the list must still show all six.
		search.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, list.adapter.getCount());
	}
}
