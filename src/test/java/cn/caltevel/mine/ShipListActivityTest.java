/*
 * Seeds two favourite ships on the server for the logged-in user, then checks the favourites list.
 * Each row names its vessel and carries a 取消收藏 button, and a tap opens the vessel detail by MMSI.
 * Removal after a confirm dialog shrinks both the adapter and the server list. A user with no
 * favourites sees a tip instead.
 */
package cn.caltevel.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.User;
import cn.caltevel.map.NewBoatDetailActivity;

/** Favourite ships: listed, a row opens the vessel, its 取消收藏 button removes it. */
public class ShipListActivityTest extends JobTest {

	@Test
	public void listsOpensAndRemoves() throws Exception {
		User me = loggedIn("货主己");
		call("rest2/addUserShip", "userid", me.getId(), "mmsi", "413800001");
		call("rest2/addUserShip", "userid", me.getId(), "mmsi", "413800002");
		final ShipListActivity activity = Robolectric.buildActivity(ShipListActivity.class).setup().get();
		final ListView list = activity.listView.getRefreshableView();
		until("ships", () -> list.getChildCount() > 2);
		// Rows follow the order in which the ships were added, with 413800001 first at child 1
		// after the header.
		assertEquals("长航货运1号", ((TextView) list.getChildAt(1).findViewById(R.id.shipnametv)).getText().toString());
		assertEquals("取消收藏", ((TextView) list.getChildAt(2).findViewById(R.id.fav)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewBoatDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("413800001", detail.getStringExtra("mmsi"));

		// Clicking lp on the second row only asks for confirmation; the OK button removes
		// 413800002.
		list.getChildAt(2).findViewById(R.id.lp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		until("removed", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, activity.adapter.getCount());
		// The server keeps favourites under ais.data, which now holds one entry.
		assertEquals(1, new JSONObject(call("rest2/userShipList", "userid", me.getId()))
				.getJSONObject("ais").getJSONArray("data").length());
	}

	@Test
	public void anEmptyListSaysThereIsNothingYet() throws Exception {
		loggedIn("货主庚");
		ShipListActivity activity = Robolectric.buildActivity(ShipListActivity.class).setup().get();
		// The tip appears only after the empty answer arrives, so the test waits for it to be
		// shown.
		until("tip", () -> activity.tipView.tipText.isShown());
		assertEquals("暂无内容", activity.tipView.tipText.getText().toString());
	}
}
