/*
 * Tests the map's optional layers and the info panels a tap opens. Each test opens the screen with
 * the base-class helpers, zooms or pans to a reach, and waits with until for a layer's graphics to
 * reach an expected count or id set, because layers fill asynchronously. It then taps a place and
 * checks the panel's text. switchLayer toggles a layer through its row in the switcher panel, and
 * panel asserts that a panel is visible and contains a text.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.esri.core.geometry.Polygon;

import cn.caltevel.R;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

/** MAP-5..10, 18, 19: the map's layers, the layer switcher, and the panel a tap opens. */
public class MapLayersTest extends MapJobTest {

	/** Turns a layer on or off with its row in the layer switcher. */
	static void switchLayer(MapActivity a, String name) {
		a.switchIcon.performClick();
		assertEquals(View.VISIBLE, a.switcherPanel.getVisibility());
		ViewGroup rows = (ViewGroup) a.switcherPanel;
		for (int i = 0; i < rows.getChildCount(); i++) {
			// texts ends each TextView's text with "|", so matching name plus "|" at the start
			// picks the row whose first text is exactly the name, not merely one beginning with
			// it.
			if (texts(rows.getChildAt(i)).startsWith(name + "|")) {
				// Each matching row is clicked, so two rows of the same name would toggle twice.
				rows.getChildAt(i).findViewById(R.id.layer_clickarea).performClick();
			}
		}
	}

	static View panel(MapActivity a, int id, String text) {
		View panel = a.findViewById(id);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The panel's full text is the failure message, so a mismatch shows what the panel did
		// display.
		assertTrue(texts(panel), texts(panel).contains(text));
		return panel;
	}

	@Test
	public void navigationMarksOnlineThenFromStoreOffline() {
		MapActivity a = open();
		zoom(a, 114.295, 30.578, 60000);
		// attrs sorts and joins the ids, so the expected string does not depend on drawing order.
		until("marks at Hankou", () -> attrs(a.navigationLayer, "id").equals("HB001,HB002"));
		tap(a, 114.3, 30.585);
		panel(a, R.id.panel_navigation, "汉口左岸1#浮|航行标志类    太阳能一体化航标灯|武汉市江岸区 长江左岸1040公里|电压：|12.8V|");
		pan(a, 114.39, 30.64);
		until("marks at Tianxingzhou", () -> attrs(a.navigationLayer, "id").equals("HB003,HB005"));

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen counts as offline, so the next pan must draw the marks
		// from its store and raise the offline toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		pan(a, 114.295, 30.578);
		until("stored marks", () -> "当前离线,使用的航标数据不是最新!".equals(ShadowToast.getTextOfLatestToast()));
		until("drawn", () -> attrs(a.navigationLayer, "id").equals("HB001,HB002"));
	}

	@Test
	public void portsTurnedOnInTheSwitcher() {
		MapActivity a = open();
		assertEquals(0, a.portLayer.getGraphicIDs().length);
		switchLayer(a, "港口");
		// The switcher also stores the choice in preferences.
		assertTrue(PreferenceUtils.getPort(a));
		until("ports", () -> a.portLayer.getGraphicIDs().length == 7);
		tap(a.switchIcon); // 图层 again, a finger's tap where it stands
		assertEquals(View.GONE, a.switcherPanel.getVisibility());
		zoom(a, 114.3, 30.59, 1000000);
		tap(a, 114.3, 30.59);
		panel(a, R.id.map_layout_port, "武汉港");

		switchLayer(a, "港口");
		// A second switch of the same row must remove every port.
		until("ports off", () -> a.portLayer.getGraphicIDs().length == 0);
	}

	@Test
	public void waterStationsTurnedOnShowTheirLevel() {
		MapActivity a = open();
		zoom(a, 114.3, 30.59, 1000000);
		switchLayer(a, "实时水深");
		until("stations", () -> a.waterStationLayer.getGraphicIDs().length == 9);
		tap(a, 114.292, 30.58);
		View panel = a.findViewById(R.id.water_info_panel);
		// The water level arrives after the tap, so the test waits for the text instead of
		// asserting it at once.
		until("Hankou level", () -> texts(panel).contains("汉口") && texts(panel).contains("19.86"));
	}

	@Test
	public void trafficControlPoints() {
		MapActivity a = open();
		zoom(a, 114.4, 30.6, 500000);
		until("points", () -> a.jgdLayer.getGraphicIDs().length == 3);
		tap(a, 114.285, 30.555);
		panel(a, R.id.layout_upinfo, "027-82821234");
	}

	@Test
	public void usersSharedMarks() throws Exception {
		User user = loggedIn("分享标注船友");
		// The shared mark is stored through the backend before the map opens, so the diary layer
		// loads it on its first query there.
		call("diary/addbzDiary", "userid", user.getId(), "lat", "30.62", "log", "114.36", "location", "武汉", "title", "青山锚地",
				"content", "可锚泊", "type", "1");
		MapActivity a = open();
		zoom(a, 114.36, 30.62, 20000);
		until("shared mark", () -> a.diaryLayer.getGraphicIDs().length == 1);
		tap(a, 114.36, 30.62);
		panel(a, R.id.panel_diary, "青山锚地");
	}

	@Test
	public void areasWithTheirNames() {
		MapActivity a = open();
		zoom(a, 114.41, 30.65, 60000);
		until("area and its name", () -> a.areaLayer.getGraphicIDs().length == 2);
		int polygons = 0;
		for (int id : a.areaLayer.getGraphicIDs()) {
			polygons += a.areaLayer.getGraphic(id).getGeometry() instanceof Polygon ? 1 : 0;
		}
		// Of the two graphics exactly one is a polygon; the other carries the area's name.
		assertEquals(1, polygons);
	}
}
