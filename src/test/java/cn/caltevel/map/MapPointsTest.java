/*
 * Tests my points, a search result's pin and the screen's entry buttons. The tests click controls
 * on the map screen, read the Intent it started with shadowOf(a).getNextStartedActivity(), and
 * hand a result back with receiveResult, so returning from another screen is played without that
 * screen running, except where a test builds the edit or mine screen itself. Points are kept in
 * projected map units, both in PointStore and in the edit extras, and the layer is checked through
 * attrs' sorted, comma-joined titles.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.User;
import cn.caltevel.mine.LoginActivity;
import cn.caltevel.mine.MineActivity;
import cn.caltevel.entity.SearchResult;

/** MAP-11, 12: my points on the map (new, edit, delete), a search result's pin, and the screen's entries. */
public class MapPointsTest extends MapJobTest {

	@Test
	public void myPointsAreAddedEditedAndDeleted() {
		// The stored point takes projected coordinates, y before x, matching the lat and lng
		// extras used later.
		Point hankou = GeometryEngine.project(114.305, 30.586, MERC);
		PointStore.insert(ctx(), new MyPoint("汉口锚地", "避风", hankou.getY(), hankou.getX()));
		// The static list is emptied before opening, so nothing left in it from an earlier test
		// remains.
		BaseApplication.pointList.clear();
		MapActivity a = open();
		until("stored point", () -> attrs(a.pointLayer, "title").equals("汉口锚地"));
		zoom(a, 114.31, 30.59, 60000);

		a.addBzView.performClick();
		assertEquals(View.VISIBLE, a.markView.getVisibility());
		// Confirming the mark view starts the point editor and does not store anything by itself.
		a.markView.findViewById(R.id.confirm).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(PointEditActivity.class.getName(), add.getComponent().getClassName());
		// Type 1 is the new-point request; the edit request below carries 2.
		assertEquals(1, add.getIntExtra("type", 0));
		// The lng extra is the map centre's projected x, within one map unit.
		assertEquals(a.mapView.getCenter().getX(), add.getDoubleExtra("lng", 0), 1);
		PointStore.insert(a, new MyPoint("青山码头", "", add.getDoubleExtra("lat", 0), add.getDoubleExtra("lng", 0)));
		// The point is inserted directly and a cancelled result returned, so the layer must still
		// reload from the store after a cancel and show both points.
		shadowOf(a).receiveResult(add, Activity.RESULT_CANCELED, null);
		until("both points", () -> attrs(a.pointLayer, "title").equals("汉口锚地,青山码头"));

		tap(a, 114.305, 30.586);
		View panel = a.findViewById(R.id.item_details_tile_view);
		assertTrue(texts(panel).contains("汉口锚地"));
		panel.findViewById(R.id.buttonMyPointDetail).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(2, edit.getIntExtra("type", 0));
		// Here the real editor runs on the edit intent, and its result code and intent are passed
		// back unchanged.
		PointEditActivity e = Robolectric.buildActivity(PointEditActivity.class, edit).setup().get();
		e.titleEdit.setText("汉口锚地二");
		e.confirmView.performClick();
		shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		until("edited title", () -> attrs(a.pointLayer, "title").equals("汉口锚地二,青山码头"));
		// The open detail panel must stay shown and show the new title.
		assertTrue(panel.isShown() && texts(panel).contains("汉口锚地二"));

		tap(a, 114.305, 30.586);
		panel.findViewById(R.id.buttonMyPointDelete).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		until("deleted", () -> attrs(a.pointLayer, "title").equals("青山码头"));
		// Only the point added earlier remains in the store.
		assertEquals(1, PointStore.loadAll(a).size());
	}

	@Test
	public void searchResultIsPinnedOnTheMap() throws Exception {
		// The backend's search answer is parsed, and its first entry is handed to the screen as
		// the "obj" extra.
		List<?> found = SearchResult.getSearchResult(call("rest/SearchList", "keyword", "青山", "target", "diming"), ctx());
		MapActivity a = open(new android.content.Intent(ctx(), MapActivity.class).putExtra("obj", (Serializable) found.get(0)));
		until("pin", () -> a.shipLayer.getGraphicIDs().length == 1);
		Point pin = (Point) a.shipLayer.getGraphic(a.shipLayer.getGraphicIDs()[0]).getGeometry();
		Point qingshan = GeometryEngine.project(114.39, 30.64, MERC);
		assertEquals(qingshan.getX(), pin.getX(), 1);
		// Both the pin and the map centre must lie within one map unit of Qingshan's projected x.
		assertEquals(qingshan.getX(), a.mapView.getCenter().getX(), 1);
		// The screen zooms the pin to scale 69999, within 1.
		assertEquals(69999, a.mapView.getScale(), 1);
	}

	@Test
	public void entriesOpenTheOtherParts() {
		MapActivity a = open();
		// ids and screens are parallel arrays of nine entries each, so the button at index i must
		// start the screen at index i.
		int[] ids = { R.id.btn_search, R.id.btn_close, R.id.btn_inform, R.id.btn_zx, R.id.btn_news, R.id.btn_group, R.id.btn_sw,
				R.id.btn_mine, R.id.btn_setting };
		String[] screens = { "map.SearchRMap1Activity", "close.CloseActivity", "inform.InformActivity", "inform.ZXActivity",
				"news.NewsActivity", "group.DynamicActivity", "group.SwdetailsActivity", "mine.MineActivity", "setting.SettingActivity" };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			// getNextStartedActivity consumes the intent it returns, so each round sees only its
			// own click's screen.
			assertEquals("cn.caltevel." + screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void mineShowsANewMessageAndLoggingOutThereReachesTheLogin() throws Exception {
		User other = loggedIn("船员乙");
		User me = loggedIn("船员甲");
		// The message goes from the first user to the second before the map opens.
		call("msg/sendmsg", "sendid", other.getId(), "toid", me.getId(), "contend", "明早开航");
		MapActivity a = open();
		// The map's message check sets notification once it has run.
		until("new message check", () -> a.notification != null);
		a.findViewById(R.id.btn_mine).performClick();
		Intent mine = shadowOf(a).getNextStartedActivity();
		assertTrue(mine.getBooleanExtra("hasMessage", false));
		MineActivity m = Robolectric.buildActivity(MineActivity.class, mine).setup().get();
		assertEquals(View.VISIBLE, m.findViewById(R.id.new_message).getVisibility());

		// 个人资料 → 退出登录 answers 200; mine passes it on and closes
		m.findViewById(R.id.my_account).performClick();
		// The account screen is answered with 200, and mine must finish on it.
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, 200, null);
		assertTrue(m.isFinishing());
		shadowOf(a).receiveResult(mine, shadowOf(m).getResultCode(), null);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Mine's result makes the map start the login screen and finish itself.
		assertTrue(a.isFinishing());
	}
}
