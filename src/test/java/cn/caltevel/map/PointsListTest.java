/*
 * Checks the list of locally stored marks. Two marks go into PointStore in map units, and
 * PointsListActivity shows them in insertion order. A tap expands a row's description, and the row
 * buttons open the map, open the editor and delete. The edit runs a real PointEditActivity built
 * from the captured intent. The list shows the new title only after pause and resume, so it
 * reloads its rows on resume.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.MyPoint;

/** MAP-22: my marks: expand, show on map, edit, delete. */
public class PointsListTest extends JobTest {

	static View row(PointsListActivity a, int i) {
		// Runs pending main-thread work so the list has laid out its rows before a child is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = a.listView.getRefreshableView();
		// Adapter index i sits after the pull-to-refresh header rows; with one header, row 0 is
		// child 1.
		return lv.getChildAt(i + lv.getHeaderViewsCount());
	}

	@Test
	public void marksExpandShowEditAndDelete() {
		Context c = RuntimeEnvironment.getApplication();
		PointStore.insert(c, new MyPoint("沌口锚地", "水深8米", 3570000, 12725000));
		PointStore.insert(c, new MyPoint("青山浅滩", "注意避让", 3590000, 12735000));
		ActivityController<PointsListActivity> list = Robolectric.buildActivity(PointsListActivity.class).setup();
		PointsListActivity a = list.get();
		assertEquals("沌口锚地", text(row(a, 0), R.id.ib_map_scan_favorite_name));
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.desc).getVisibility());

		ListView lv = a.listView.getRefreshableView();
		// Position 1 is the first mark, since the header takes position 0.
		lv.performItemClick(row(a, 0), 1, 0);
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.desc).getVisibility());
		assertEquals("水深8米", text(row(a, 0), R.id.desc));

		row(a, 0).findViewById(R.id.action).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("沌口锚地", ((MyPoint) map.getSerializableExtra("obj")).getTitle());

		row(a, 0).findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		// The edit path passes type 2, while the new-mark path in PointEditTest passes 1.
		assertEquals(2, edit.getIntExtra("type", 0));
		ActivityController<PointEditActivity> ec = Robolectric.buildActivity(PointEditActivity.class, edit).setup();
		PointEditActivity e = ec.get();
		assertEquals("沌口锚地", e.titleEdit.getText().toString());
		e.titleEdit.setText("沌口新锚地");
		e.confirmView.performClick();
		ec.destroy();
		list.pause().resume();
		assertEquals("沌口新锚地", text(row(a, 0), R.id.ib_map_scan_favorite_name));

		row(a, 1).findViewById(R.id.delete).performClick();
		// Deleting waits for the confirm dialog; only its OK button removes the mark from both the
		// store and the adapter.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(1, PointStore.loadAll(c).size());
		assertEquals(1, a.adapter.getCount());
		assertEquals("沌口新锚地", text(row(a, 0), R.id.ib_map_scan_favorite_name));
	}
}
