/*
 * Tests that a PullToRefreshListView shown in an activity puts exactly one header row before its
 * adapter items, and that setRefreshing in BOTH mode calls only the start-side listener. showList
 * builds a visible activity, shows the list with the two items "a" and "b", and idles the main
 * looper so both tests read a laid-out list. The refreshing flag must stay set until
 * onRefreshComplete clears it.
 */
package cn.caltevel.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The item listeners read position - 1, and setRefreshing must reach the start-side listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b")));
		// Runs the posted layout and adapter work first, so header counts and item positions are
		// final before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void firstItemIsAtPositionOne() {
		ListView listView = showList().getRefreshableView();
		// With one header in front, adapter item 0 ("a") is read at list position 1.
		assertEquals(1, listView.getHeaderViewsCount());
		assertEquals("a", listView.getItemAtPosition(1));
	}

	@Test
	public void setRefreshingStartsFromTheStart() {
		PullToRefreshListView list = showList();
		final List<String> calls = new ArrayList<String>();
		// BOTH lets either listener fire, so the recorded calls show which side setRefreshing
		// picked.
		list.setMode(Mode.BOTH);
		list.setOnRefreshListener(new OnPullEventListener<ListView>() {
			public void onPullFromStart(PullToRefreshBase<ListView> refreshView) {
				calls.add("start");
			}

			public void onPullFromEnd(PullToRefreshBase<ListView> refreshView) {
				calls.add("end");
			}
		});
		list.setRefreshing();
		// The list must be exactly ["start"]: an "end" call, or a second call, fails here.
		assertEquals(Arrays.asList("start"), calls);
		assertTrue(list.isRefreshing());
		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
	}
}
