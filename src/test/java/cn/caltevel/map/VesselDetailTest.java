/*
 * Opens the vessel detail for one MMSI as a logged-in user and walks through its three actions.
 * The map button passes the vessel itself. The track button passes a list of track points once
 * they have loaded. The favourite button adds the MMSI to the user's ship list on the server.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.User;

/** MAP-20: vessel detail, then map, track and favourite. */
public class VesselDetailTest extends JobTest {

	@Test
	public void detailOpensMapTrackAndStoresFavourite() throws Exception {
		User user = loggedIn("详情船友");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBoatDetailActivity.class).putExtra("mmsi", "413800001");
		ActivityController<NewBoatDetailActivity> c = Robolectric.buildActivity(NewBoatDetailActivity.class, intent).setup();
		NewBoatDetailActivity a = c.get();
		// The name is filled in only after the detail has loaded, so an empty name means the load
		// is still pending.
		until("detail", () -> a.shipNameText.getText().length() > 0);
		assertEquals("长航货运1号", a.shipNameText.getText().toString());
		assertEquals("MMSI：413800001", a.mmsiText.getText().toString());
		assertEquals(3, a.infoLayout.getChildCount());
		// The tip view stays hidden once the detail has loaded.
		assertEquals(View.GONE, a.tipView.getVisibility());

		a.mapLayout.performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("413800001", ((AisVessel) map.getSerializableExtra("obj")).getMmsi());

		a.trackLayout.performClick();
		// peek leaves the intent queued, so the next line still receives it; the track intent
		// appears only after the track request returns.
		until("track", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent track = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), track.getComponent().getClassName());
		// Five points come back for this vessel's track.
		assertEquals(5, ((List<?>) track.getSerializableExtra("obj")).size());

		a.collectLayout.performClick();
		until("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(call("rest2/userShipList", "userid", user.getId()).contains("413800001"));
		c.destroy();
	}
}
