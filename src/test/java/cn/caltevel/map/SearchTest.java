/*
 * Exercises the search screen. Typed text first produces a suggestion list, and a suggestion picks
 * the kind of result to search. The results list mixes vessels, water stations and ports, and each
 * row opens its own target. Keywords from the search button are kept as history, shown newest
 * first once the input is cleared. Result rows start at child 1 of the list view because a header
 * sits at child 0.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.Port;

/** MAP-23: suggestions, typed results, history (SearchRMap1Activity). */
public class SearchTest extends JobTest {

	@Test
	public void suggestionSearchesItsTypeAndOpensVessel() {
		ActivityController<SearchRMap1Activity> c = Robolectric.buildActivity(SearchRMap1Activity.class).setup();
		SearchRMap1Activity a = c.get();
		a.searchInput.setText("长航");
		// Six suggestions come back for 长航; the last one, index 5, is the ship-name search.
		until("suggestions", () -> a.suggestAdapter.getCount() == 6);
		// getView with no parent builds the row outside the list, so its click handler and count
		// text can be used directly.
		View shipname = a.suggestAdapter.getView(5, null, null);
		assertEquals("搜索船名包含“长航”的船舶", text(shipname, R.id.searchContent));

		shipname.performClick();
		ListView lv = a.searchListView.getRefreshableView();
		until("result rows shown", () -> lv.isShown() && lv.getChildCount() > 2);
		assertEquals("shipname", a.target);
		// The count reads 约N个, where N is the number of results; three ships would give 约3个.
		assertEquals("约" + a.results.size() + "个", text(shipname, R.id.searchCount));
		AisVessel first = (AisVessel) a.results.get(0);
		assertEquals(first.getShipname(), text(lv.getChildAt(1), R.id.shipnametv));
		assertTrue(first.getShipname().contains("长航"));
		// Position 1 matches child 1, and the detail screen receives the vessel's MMSI as a string
		// extra.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewBoatDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getMmsi(), detail.getStringExtra("mmsi"));
		c.destroy();
	}

	@Test
	public void placeOpensOnMapAndKeywordsStayInHistory() {
		ActivityController<SearchRMap1Activity> c = Robolectric.buildActivity(SearchRMap1Activity.class).setup();
		SearchRMap1Activity a = c.get();
		a.searchInput.setText("长航");
		a.tv_search.performClick();
		// Waiting here makes 长航 the older history entry before 阳逻 is searched.
		until("vessels", () -> a.results.size() > 0);
		a.searchInput.setText("阳逻");
		a.tv_search.performClick();
		ListView lv = a.searchListView.getRefreshableView();
		// The three results come in the order vessel, water station, port; child 3 is the port at
		// results index 2.
		until("mixed result rows", () -> a.results.size() == 3 && lv.isShown() && lv.getChildCount() > 3
				&& a.results.get(2) instanceof Port);
		assertEquals("阳逻砂石12", text(lv.getChildAt(1), R.id.shipnametv));
		assertEquals("水位站(实测)", text(lv.getChildAt(2), R.id.textView2));
		assertEquals("阳逻港", text(lv.getChildAt(3), R.id.title));
		lv.performItemClick(lv.getChildAt(3), 3, 0);
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("阳逻港", ((Port) map.getSerializableExtra("obj")).getGKMC());

		a.iv_clear.performClick();
		assertEquals(View.VISIBLE, a.historyListView.getVisibility());
		// Two keywords were searched but the history holds three rows; only the first two are
		// checked, newest first.
		assertEquals(3, a.historyAdapter.getCount());
		assertEquals("阳逻", text(a.historyAdapter.getView(0, null, null), R.id.history_text));
		assertEquals("长航", text(a.historyAdapter.getView(1, null, null), R.id.history_text));
		c.destroy();
	}
}
