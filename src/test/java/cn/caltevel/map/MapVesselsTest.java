/*
 * Tests the AIS vessels: nearby vessels with labels and a pager panel, following one vessel, and
 * drawing a vessel's past track in edit mode. Vessels move along their tracks while a test runs,
 * so tapVessel reads each graphic's current position before tapping. page() finds a pager page by
 * its text, and arrow() reads the angle of the marker drawn at a track point. Each step waits with
 * until, because layers and panels fill asynchronously.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;

/** MAP-4, 16, 17: nearby vessels with labels and pager, following a vessel, a vessel's past track. */
public class MapVesselsTest extends MapJobTest {

	@Test
	public void nearbyVesselsWithLabelsAndPager() {
		MapActivity a = open();
		zoom(a, 114.31, 30.59, 60000);
		// Near Hankou the AIS layer must hold three vessels, and the word layer one label for
		// each.
		until("vessels near Hankou", () -> a.aisLayer.getGraphicIDs().length == 3);
		until("their name labels", () -> a.aisWordsLayer.getGraphicIDs().length == 3);

		tapVessel(a, "长航货运1号");
		View panel = a.findViewById(R.id.panel_ais);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ViewPager pager = (ViewPager) panel.findViewById(R.id.pager);
		// The pager holds one page for each vessel in view, three here.
		until("pager of the vessels in view", () -> pager.getAdapter().getCount() == 3);
		assertTrue(texts(panel).contains("长航货运1号"));

		// selectedId is the selected graphic's id; changing the page must select another vessel
		// and centre the map on it.
		int first = a.aisLayer.selectedId;
		pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
		until("next vessel selected", () -> a.aisLayer.selectedId != first);
		Point selected = (Point) a.aisLayer.getGraphic(a.aisLayer.selectedId).getGeometry();
		assertEquals(selected.getX(), a.mapView.getCenter().getX(), 1);
	}

	@Test
	public void vesselShownOnTheOpenMap() throws Exception {
		MapActivity a = open();
		AisVessel v = AisVessel.getAISDetail(new JSONObject(call("rest2/SearchAisbymmis", "MMSI", "413800002")));
		// The new intent reaches the screen already open, so a is still the instance under test.
		opened.get(0).newIntent(new Intent(ctx(), MapActivity.class).putExtra("obj", v).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// selectedId reads -1 while no vessel is selected.
		until("vessel selected", () -> a.aisLayer.selectedId != -1);
		assertTrue(texts(a.findViewById(R.id.panel_ais)).contains("汉江之星"));
		assertEquals(GeometryEngine.project(v.getLon(), v.getLat(), MERC).getX(), a.mapView.getCenter().getX(), 1);
		// The screen zooms in to a scale below 70000 on the shown vessel.
		assertTrue(a.mapView.getScale() < 70000);
	}

	@Test
	public void followingAVesselPollsItAndStops() throws Exception {
		MapActivity a = open();
		zoom(a, 114.31, 30.59, 60000);
		until("vessels near Hankou", () -> a.aisLayer.getGraphicIDs().length == 3);
		tapVessel(a, "长航货运1号");
		ViewPager pager = (ViewPager) a.findViewById(R.id.panel_ais).findViewById(R.id.pager);
		until("its page", () -> page(pager, "长航货运1号") != null);
		page(pager, "长航货运1号").findViewById(R.id.buttonTrack).performClick();

		assertTrue(ShipTrackLayer.isTracking);
		View panel = a.findViewById(R.id.ais_info_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(texts(panel).contains("取消跟踪"));
		// While following, the AIS layer is emptied and the track layer holds one graphic, which
		// grows to three after a second position.
		assertEquals(0, a.aisLayer.getGraphicIDs().length);
		assertEquals(1, a.shipTrackLayer.getGraphicIDs().length);
		until("first position polled", () -> a.shipTrackLayer.currentAis != null);
		assertEquals("长航货运1号", a.shipTrackLayer.currentAis.getShipname());
		AisVessel first = a.shipTrackLayer.currentAis;
		// Twenty seconds of real time pass before the test waits for the next polled position.
		Thread.sleep(20000);
		until("next position polled", () -> a.shipTrackLayer.currentAis != first);
		// The new position must differ from the first by more than 1e-5 in longitude.
		assertNotEquals(first.getLon(), a.shipTrackLayer.currentAis.getLon(), 1e-5);
		assertEquals(3, a.shipTrackLayer.getGraphicIDs().length);

		panel.findViewById(R.id.layout_track).performClick();
		// Stopping needs the confirmation dialog's positive button; the idle then runs the work it
		// posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShipTrackLayer.isTracking);
		assertEquals(0, a.shipTrackLayer.getGraphicIDs().length);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void pastTrackIsDrawnInEditModeUntilBack() throws Exception {
		List<AisVessel> track = AisVessel.getListDetail(call("rest2/SearchAisLocus", "MMSI", "413800001"));
		// A list of vessels as "obj" opens the screen in edit mode with the list layer drawing
		// that track.
		MapActivity a = open(new Intent(ctx(), MapActivity.class).putExtra("obj", (Serializable) track));
		assertTrue(MapActivity.editMode);
		// At least one graphic per point, since the layer may draw more than the points.
		until("track drawn", () -> a.listLayer.getGraphicIDs().length >= track.size());
		Point end = GeometryEngine.project(track.get(track.size() - 1).getLon(), track.get(track.size() - 1).getLat(), MERC);
		// The map must have a non-empty extent that holds the track's last point.
		assertTrue(a.mapView.getExtent().calculateLength2D() > 0 && contains(a, end));

		a.onBackPressed();
		assertFalse(MapActivity.editMode);
		// Back leaves edit mode and drops the list layer instead of closing the screen.
		assertNull(a.listLayer);
		assertFalse(a.isFinishing());
	}

	/** Back on a past track shown before the screen was rotated leaves the track and keeps the map open. */
	@Test
	public void backFromPastTrackAfterRotation() throws Exception {
		List<AisVessel> track = AisVessel.getListDetail(call("rest2/SearchAisLocus", "MMSI", "413800001"));
		MapActivity a = open(new Intent(ctx(), MapActivity.class).putExtra("obj", (Serializable) track));
		until("track drawn", () -> a.listLayer.getGraphicIDs().length >= track.size());
		// Recreates the screen as a rotation does; b is the new instance, while editMode is static
		// and outlives the old one.
		MapActivity b = opened.get(0).recreate().get();
		until("map loaded", () -> b.mapView.isLoaded());
		b.onBackPressed();
		assertFalse(MapActivity.editMode);
		assertFalse(b.isFinishing());
	}

	/** Each arrow of a past track points at the fix drawn after it, also due west and due south. */
	@Test
	public void pastTrackArrowsPointWestAndSouth() throws Exception {
		// The first five points are moved to known places, so the track needs at least five
		// points.
		List<AisVessel> track = AisVessel.getListDetail(call("rest2/SearchAisLocus", "MMSI", "413800001"));
		// drawn newest first: from 114.4,30.7 south, then west, then south again
		double[][] at = { { 114.3, 30.5 }, { 114.3, 30.6 }, { 114.4, 30.6 }, { 114.4, 30.7 }, { 114.5, 30.7 } };
		for (int i = 0; i < at.length; i++) {
			track.get(i).setLon(at[i][0]);
			track.get(i).setLat(at[i][1]);
		}
		MapActivity a = open(new Intent(ctx(), MapActivity.class).putExtra("obj", (Serializable) track));
		until("track drawn", () -> arrow(a, 114.4, 30.6) != null && arrow(a, 114.3, 30.6) != null);
		// The point at 114.4,30.6 is drawn before 114.3,30.6, which lies due west, giving 270;
		// that point is followed by 114.3,30.5, due south, giving 180.
		assertEquals(270, arrow(a, 114.4, 30.6), 0);
		assertEquals(180, arrow(a, 114.3, 30.6), 0);
	}

	/** A tap on a vessel where the map draws it: the vessels sail their tracks. */
	static void tapVessel(MapActivity a, String name) {
		for (int id : a.aisLayer.getGraphicIDs()) {
			// Comparing from the name stays false on a graphic with no shipname; every graphic
			// with the name is tapped.
			if (name.equals(a.aisLayer.getGraphic(id).getAttributeValue("shipname"))) {
				// tap takes longitude and latitude, so the graphic's map point is projected back
				// first.
				Point p = (Point) GeometryEngine.project(a.aisLayer.getGraphic(id).getGeometry(), MERC, WGS);
				tap(a, p.getX(), p.getY());
			}
		}
	}

	static View page(ViewPager pager, String name) {
		// Only pages the pager has created are its children, so this returns null until the wanted
		// page exists, which is why callers wait.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (texts(pager.getChildAt(i)).contains(name)) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The angle of the vessel arrow drawn at a track point; null while none is drawn there. */
	static Float arrow(MapActivity a, double lon, double lat) {
		Point p = GeometryEngine.project(lon, lat, MERC);
		for (int id : a.listLayer.getGraphicIDs()) {
			Graphic g = a.listLayer.getGraphic(id);
			// Coordinates must match exactly, and graphics removed by a refresh in the meantime
			// come back null and are skipped.
			if (g != null && g.getGeometry() instanceof Point && ((Point) g.getGeometry()).getX() == p.getX() && ((Point) g.getGeometry()).getY() == p.getY()) {
				return ((PictureMarkerSymbol) g.getSymbol()).getAngle();
			}
		}
		return null;
	}

	static boolean contains(MapActivity a, Point p) {
		com.esri.core.geometry.Envelope e = new com.esri.core.geometry.Envelope();
		// queryEnvelope gives the extent's bounding envelope, whose contains test is then used.
		a.mapView.getExtent().queryEnvelope(e);
		return e.contains(p);
	}
}
