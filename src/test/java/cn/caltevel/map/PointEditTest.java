/*
 * Drives the mark editor through Robolectric. open() builds PointEditActivity with Hankou's
 * projected coordinates and type 1. It then waits until imageUrl is set, so each test starts after
 * the waterway lookup has finished. One test fills in a mark without logging in and checks that it
 * lands in PointStore. One logs in, attaches a photo and checks that the server's diary/mybz lists
 * the mark with its waterway. One cancels and checks that nothing was stored.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import cn.caltevel.JobTest;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.User;

/** MAP-21: a new mark, stored locally or shared with its waterway. */
public class PointEditTest extends JobTest {
	/** Hankou, in map units (102100), as the map hands it over. */
	static final Point HANKOU = (Point) GeometryEngine.project(new Point(114.305, 30.586), SpatialReference.create(4326),
			SpatialReference.create(102100));

	static ActivityController<PointEditActivity> open() {
		// lat takes the projected Y and lng the projected X. Both are in map metres, not degrees:
		// about 3.58 million and 12.72 million for this point.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PointEditActivity.class).putExtra("lat", HANKOU.getY())
				.putExtra("lng", HANKOU.getX()).putExtra("type", 1);
		ActivityController<PointEditActivity> c = Robolectric.buildActivity(PointEditActivity.class, i).setup();
		// Without this wait, confirm could run before the waterway is known, and the shared mark
		// would reach the server without 武汉水道.
		until("waterway", () -> c.get().imageUrl != null);
		return c;
	}

	@Test
	public void newMarkIsStoredLocally() {
		ActivityController<PointEditActivity> c = open();
		PointEditActivity a = c.get();
		a.titleEdit.setText("汉口锚地");
		a.contentEdit.setText("避风锚泊");
		a.typeSelectLayout.performClick();
		// Item index 2 picks 浅滩, which is stored as type 3 below, so the stored type is the list
		// index plus one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("浅滩", a.typeText.getText().toString());
		a.confirmView.performClick();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		List<MyPoint> points = PointStore.loadAll(a);
		// The newest mark is the last one loadAll returns.
		MyPoint p = points.get(points.size() - 1);
		assertEquals("汉口锚地", p.getTitle());
		assertEquals(3, p.getType());
		// The stored longitude is compared against map units, so it is kept as handed over, not
		// turned back into degrees.
		assertEquals(HANKOU.getX(), p.getLng(), 0.01);
		c.destroy();
	}

	@Test
	public void sharedMarkReachesServerWithItsWaterway() throws Exception {
		User user = loggedIn("标注船友");
		ActivityController<PointEditActivity> c = open();
		PointEditActivity a = c.get();
		a.titleEdit.setText("汉口客运码头");
		a.contentEdit.setText("客船靠泊");
		a.photoIcon.performClick();
		a.confirmView.performClick();
		until("upload", a::isFinishing);
		assertEquals(200, shadowOf(a).getResultCode());
		String marks = call("diary/mybz", "userid", user.getId());
		assertTrue(marks, marks.contains("汉口客运码头") && marks.contains("武汉水道"));
		c.destroy();
	}

	@Test
	public void cancelStoresNothing() {
		ActivityController<PointEditActivity> c = open();
		PointEditActivity a = c.get();
		a.titleEdit.setText("不要了");
		a.contentEdit.setText("取消");
		a.cancelView.performClick();
		assertTrue(a.isFinishing());
		// Zero holds only if the mark store is empty when the test starts.
		assertEquals(0, PointStore.loadAll(a).size());
		c.destroy();
	}
}
