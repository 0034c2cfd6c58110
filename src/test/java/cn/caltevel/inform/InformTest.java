/*
 * Checks the notice tabs, the news screen with its river summary fields, and the page screen that
 * loads a notice's web link. opened asserts that a click started InfromDetaileActivity and returns
 * the intent, so each test can check the xwlj link and other extras. The offline case removes the
 * active network and checks the retry tip.
 */
package cn.caltevel.inform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.caltevel.JobTest;
import cn.caltevel.R;

/** INF-1..4: notices, news with river summaries, the web page of a notice. */
public class InformTest extends JobTest {

	/**
	 * Base of every page link checked in xwlj.
	 */
	static final String PAGES = "http://navinfo.example:8081/APP/NewsHtml/";

	static Intent opened(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(InfromDetaileActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void noticesPerTabWithImportanceRefreshAndOpen() {
		ActivityController<InformActivity> c = Robolectric.buildActivity(InformActivity.class).setup();
		InformActivity a = c.get();
		// Tags follow FragmentPagerAdapter's "android:switcher:<pager id>:<position>" scheme, so
		// the fragments of tabs 0 and 1 are found without the adapter.
		InformFragment notices = (InformFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		InformFragment online = (InformFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		// Both tab lists load asynchronously; the test waits until each list is set.
		until("both tabs", () -> notices.informList != null && online.informList != null);

		assertEquals(3, notices.adapter.getCount());
		View row = notices.adapter.getView(0, null, null);
		assertEquals("长江中游航道维护尺度公告", text(row, R.id.inform_title_tv));
		assertEquals("长江航道局", text(row, R.id.inform_from_tv));
		assertTrue(text(row, R.id.inform_time_tv).matches("\\d{4}-\\d{2}-\\d{2}"));
		// The importance mark shows on the first notice and is hidden on the first row of the
		// second tab.
		assertEquals(View.VISIBLE, row.findViewById(R.id.inform_importance).getVisibility());
		assertEquals("汉口水位持续上涨 请注意航行安全", text(online.adapter.getView(0, null, null), R.id.inform_title_tv));
		assertEquals(View.GONE, online.adapter.getView(0, null, null).findViewById(R.id.inform_importance).getVisibility());

		notices.listView.setRefreshing();
		// After the refresh the list still has 3 entries, so the reload replaces the rows instead
		// of appending.
		until("refresh ends", () -> !notices.listView.isRefreshing());
		assertEquals(3, notices.informList.size());

		notices.listView.getRefreshableView().performItemClick(null, 2, 0);
		Intent page = opened(a);
		assertEquals(PAGES + "n2.html", page.getStringExtra("xwlj"));
		assertEquals(0, page.getIntExtra("position", -1));
		c.destroy();
	}

	@Test
	public void newsListSummariesAndHeaderLinks() throws Exception {
		ActivityController<ZXActivity> c = Robolectric.buildActivity(ZXActivity.class).setup();
		ZXActivity a = c.get();
		until("news", () -> a.newsList != null);

		// Fetches the same consultation reply the screen shows, to compare each summary field with
		// it.
		JSONObject reply = new JSONObject(call("rest/GetConsultation", "type", "1"));
		TextView[] fields = {a.cjsqView, a.sxsqView, a.gzjhView, a.tqybView, a.cwxxView, a.whcdView};
		// Each row holds the reply key, the page file name and the page title; clicking the
		// field's parent opens that page.
		String[][] links = {{"cjsq", "sw", "长江水情"}, {"sxsq", "sq", "三峡水情"}, {"gzjh", "dd", "过闸计划"},
				{"tqyb", "qx", "气象预报"}, {"cwxx", "cw", "潮位信息"}, {"whcd", "cd", "尺度维护"}};
		for (int i = 0; i < fields.length; i++) {
			assertEquals(reply.getString(links[i][0]), fields[i].getText().toString());
			((View) fields[i].getParent()).performClick();
			Intent page = opened(a);
			assertEquals(PAGES + links[i][1] + ".html", page.getStringExtra("xwlj"));
			assertEquals(links[i][2], page.getStringExtra("title"));
		}

		assertEquals(3, a.adapter.getCount());
		assertEquals("天兴洲水域施工航行通告", text(a.adapter.getView(1, null, null), R.id.news_item_title));
		// Position 3 in the inner list opens the page n2.html.
		a.listView.getRefreshableView().performItemClick(null, 3, 0);
		assertEquals(PAGES + "n2.html", opened(a).getStringExtra("xwlj"));
		c.destroy();
	}

	@Test
	public void pageLoadsItsLinkOrOffersRetryOffline() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(ctx, InfromDetaileActivity.class).putExtra("xwlj", PAGES + "sw.html").putExtra("title", "长江水情");
		InfromDetaileActivity a = Robolectric.buildActivity(InfromDetaileActivity.class, intent).setup().get();
		assertEquals("长江水情", a.titleView.getText().toString());
		assertEquals(PAGES + "sw.html", shadowOf(a.webView).getLastLoadedUrl());

		// A null active network makes the device look offline for the second instance.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InfromDetaileActivity off = Robolectric.buildActivity(InfromDetaileActivity.class, intent).setup().get();
		// Running the main looper's pending tasks lets the offline check finish before the
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(off.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, off.tipView.getVisibility());
		assertEquals(ctx.getString(R.string.message_retry), off.tipView.tipText.getText().toString());
		// Tapping the tip retries: the link loads and the tip is hidden.
		off.tipView.performClick();
		assertEquals(PAGES + "sw.html", shadowOf(off.webView).getLastLoadedUrl());
		assertFalse(off.tipView.getVisibility() == View.VISIBLE);
	}
}
