/*
 * Tests the own ship drawn from location updates, heading-up following, the compass and the status
 * panel. phone() grants both location permissions and enables the GPS and network providers on the
 * shadow LocationManager, and fix() builds a Location stamped with the current wall and elapsed
 * time. Each test feeds locations through simulateLocation and waits for BaseApplication.location,
 * the vessel layer's graphics, the map's rotation or the status texts to follow them.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;

/** MAP-13..15: own ship from network (Baidu) and GPS fixes, heading-up mode and compass, the status panel. */
public class MapOwnShipTest extends MapJobTest {

	static Location fix(String provider, double lon, double lat, float bearing, float speed) {
		Location l = new Location(provider);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setBearing(bearing);
		l.setSpeed(speed);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	static ShadowLocationManager phone() {
		// Permissions are granted before the screen opens, so its location requests are allowed
		// when it registers them.
		shadowOf(ctx()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager lm = shadowOf((LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return lm;
	}

	@Test
	public void ownShipFollowsFixesHeadingUpWithCompass() {
		ShadowLocationManager lm = phone();
		MapActivity a = open();
		// A network location with no bearing or speed yields one own-ship graphic.
		lm.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 114.31, 30.59, 0, 0));
		until("own ship", () -> a.vesselLayer.getGraphicIDs().length == 1);
		assertEquals(30.59, BaseApplication.location.getLatitude(), 0.0001);
		assertEquals(114.31, BaseApplication.location.getLongitude(), 0.0001);

		a.locateButton.performClick();
		// The locate button moves the screen into locate state 1.
		assertEquals(1, a.locateState);
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 114.32, 30.6, 60, 3));
		// A GPS location with bearing 60 and speed 3 adds a sector, trail and arrow, four graphics
		// in all, and turns the map so its heading of 60 degrees points up.
		until("sector, trail and arrow", () -> a.vesselLayer.getGraphicIDs().length == 4);
		assertEquals(60, a.mapView.getRotationAngle(), 0.01);
		assertEquals(114.32, BaseApplication.location.getLongitude(), 0.01);

		a.compass.performClick();
		// The compass turns the map back to north, angle 0.
		assertEquals(0, a.mapView.getRotationAngle(), 0.01);

		// Moves the main looper's clock on by a second, so the next location arrives a second
		// later on that clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 111.37, 30.63, 0, 0));
		// A location far upstream must move the map there, after which the AIS layer holds exactly
		// that place's vessel.
		until("the map follows to Yichang and shows its vessels", () -> attrs(a.aisLayer, "shipname").equals("宜昌集装箱3"));
		pan(a, 111.37, 30.63);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 114.31, 30.59, 0, 0));
		until("own ship back at Hankou", () -> BaseApplication.location.getLongitude() > 114);
		// After the own ship has moved back, pressing locate again must bring the map and its
		// vessels back to Hankou.
		a.locateButton.performClick();
		until("定位 back at Hankou shows its vessels", () -> attrs(a.aisLayer, "shipname").contains("长航货运1号"));
	}

	@Test
	public void statusPanelShowsMileageAndWaterway() {
		ShadowLocationManager lm = phone();
		MapActivity a = open();
		a.locateButton.performClick();
		lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 114.207, 30.4735, 0, 0)); // 沌口, above 汉口
		until("fix", () -> BaseApplication.point != null);
		// Runs the status poll once directly instead of waiting for its schedule.
		new StatusPollTask(a.poller).run();
		until("status", () -> a.waterwayText.getText().length() > 0 && a.mileageText.getText().length() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.status_panel).getVisibility());
		assertEquals("中游 沌口水道 15公里", a.mileageText.getText().toString());
		// Both lines must match exactly, including the spaces between their parts.
		assertEquals("武汉航段 里程1056 上游城陵矶:25.61m 下游汉口:19.86m", a.waterwayText.getText().toString());
	}
}
