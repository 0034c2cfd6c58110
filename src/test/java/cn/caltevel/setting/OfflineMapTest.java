/*
 * Drives the offline-map screens through a whole download cycle: search, group download, pause and
 * resume, notification, locate on the map, update and delete. open starts SettingDownMainActivity
 * and waits until both pager fragments have adapters: the waterway list at page 1 and the
 * installed maps at page 0. Tests then click rows and check the tile file on external storage and
 * the download table through DatabaseManager. Robolectric only records service starts, so run
 * starts the last recorded intent of a service class itself. Slower work is waited on through
 * until with a label.
 */
package cn.caltevel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import cn.caltevel.BaseApplication;
import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.map.MapActivity;
import cn.caltevel.utils.PreferenceUtils;

/** SET-6..10: map lists by reach, search, download one or a group, pause, resume, notification, installed list. */
public class OfflineMapTest extends JobTest {
	/**
	 * One name serves as the row text and as the key for the preference and DatabaseManager
	 * lookups.
	 */
	static final String WUHAN = "武汉";
	Application app;
	File tiles;

	@Before
	public void sdCard() {
		// External storage must read as mounted; tiles is the file that a finished Wuhan download
		// leaves under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		tiles = new File(Environment.getExternalStorageDirectory(), "ienc/map/wuhan.mbtiles");
	}

	static ActivityController<SettingDownMainActivity> open() {
		ActivityController<SettingDownMainActivity> c = Robolectric.buildActivity(SettingDownMainActivity.class).setup();
		// Also waits for manage's adapter, so a test can use either tab as soon as open returns.
		until("map lists", () -> list(c) != null && list(c).adapter != null && manage(c).adapter != null);
		return c;
	}

	static DownloadFragment list(ActivityController<SettingDownMainActivity> c) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
		// position 1 holds the downloadable list and position 0 the installed one.
		return (DownloadFragment) c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.set_down_main_pager + ":1");
	}

	static DownloadManageFragment manage(ActivityController<SettingDownMainActivity> c) {
		return (DownloadManageFragment) c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.set_down_main_pager + ":0");
	}

	/** The phone runs the last start of this service (Robolectric only records starts). */
	void run(Class<? extends Service> cls) {
		// Drains every recorded start and keeps only the last one for this class; starts of other
		// services are thrown away.
		Intent last = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(cls.getName())) last = i;
		}
		assertNotNull(cls.getSimpleName(), last);
		// Flags 0 and start id 1: each call builds a fresh service for the one intent.
		Robolectric.buildService(cls, last).create().startCommand(0, 1);
	}

	boolean installed() {
		// Installed means a non-empty tile file and a download row for WUHAN in the database; both
		// are needed.
		return tiles.length() > 0 && !DatabaseManager.getInstance(app).hasNoHDownlist(WUHAN);
	}

	@Test
	public void reachesSearchGroupDownloadLocateAndDelete() {
		ActivityController<SettingDownMainActivity> c = open();
		DownloadFragment list = list(c);
		// Group 0 holds search or current-waterway results, and groups 1 to 3 hold the reaches
		// checked below (Yichang, midstream, Nanjing).
		assertEquals(4, list.adapter.getGroupCount());
		list.searchInput.setText("武汉");
		assertEquals("当前搜索结果", ((Map<?, ?>) list.adapter.getGroup(0)).get("fdownname"));
		assertEquals(WUHAN, text(list.adapter.getChildView(0, 0, false, null, list.listView), R.id.dm_textView1));
		list.searchInput.setText("");
		assertEquals("中游水道", ((Map<?, ?>) list.adapter.getGroup(2)).get("fdownname"));
		// Child 0 of a reach is the whole-reach package; tapping it queues every map of the group.
		View reach = list.adapter.getChildView(2, 0, false, null, list.listView);
		assertEquals("中游水道包", text(reach, R.id.dm_textView1));
		assertEquals(WUHAN, text(list.adapter.getChildView(2, 1, false, null, list.listView), R.id.dm_textView1));
		assertEquals("宜昌", text(list.adapter.getChildView(1, 1, false, null, list.listView), R.id.dm_textView1));
		assertEquals("南京", text(list.adapter.getChildView(3, 1, false, null, list.listView), R.id.dm_textView1));

		reach.findViewById(R.id.dm_item).performClick();
		// The package row's status reads "（全部下载）" once the group is queued; the first map queued
		// is WUHAN.
		until("group queued", () -> "（全部下载）".equals(text(reach, R.id.textView111)));
		assertEquals(WUHAN, PreferenceUtils.getDownloading(app));
		run(DownloadingServer.class);
		until("installed", this::installed);
		// get(0): the Wuhan download's notification is the first one posted in this test.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertTrue(text(n.contentView.apply(app, null), R.id.remind_name).contains(WUHAN));
		assertEquals("（已下载）", text(list.adapter.getChildView(2, 1, false, null, list.listView), R.id.textView111));
		// A second service fills in the map's bounds after install; the locate step below reads
		// them.
		run(SettingDownServer.class);
		until("bounds", () -> !DatabaseManager.getInstance(app).getHDownlistBounds(WUHAN).isEmpty());

		DownloadManageFragment manage = manage(c);
		// The manage list reloads when this broadcast arrives with status 1.
		app.sendBroadcast(new Intent("cn.caltevel.layer.change").putExtra("status", 1));
		until("row", () -> manage.adapter.getCount() == 1);
		View row = manage.adapter.getView(0, null, manage.listView);
		assertEquals(WUHAN, text(row, R.id.download_detal_size_textView));
		manage.listView.performItemClick(row, 0, 0);
		// The row is built again after the item click, because the earlier view does not show the
		// expanded state.
		row = manage.adapter.getView(0, null, manage.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.my_setting_item_hide_layout).getVisibility());
		row.findViewById(R.id.my_setting_item_location_layout).performClick();
		Intent map = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map is opened at the extent stored for Wuhan: minX 114.15 and maxY 30.72.
		assertEquals(114.15, map.getDoubleExtra("minX", 0), 1e-9);
		assertEquals(30.72, map.getDoubleExtra("maxY", 0), 1e-9);

		row.findViewById(R.id.my_setting_item_delete_layout).performClick();
		until("deleted", () -> !tiles.exists() && manage.adapter.getCount() == 0);
		c.destroy();
	}

	@Test
	public void currentWaterwayPausedResumedUpdatedAndAllCleared() {
		// A fix inside Wuhan, given both as a GPS Location and as a point projected to wkid
		// 102100, makes group 0 list Wuhan as the current waterway.
		Location fix = new Location("gps");
		fix.setLongitude(114.305);
		fix.setLatitude(30.586);
		BaseApplication.location = fix;
		BaseApplication.point = GeometryEngine.project(114.305, 30.586, SpatialReference.create(102100));
		ActivityController<SettingDownMainActivity> c = open();
		DownloadFragment list = list(c);
		until("current waterway", () -> WUHAN.equals(text(list.adapter.getChildView(0, 0, false, null, list.listView), R.id.dm_textView1)));
		// The statics are cleared again once the list shows Wuhan, so later tests do not inherit
		// the position.
		BaseApplication.location = null;
		BaseApplication.point = null;
		View map = list.adapter.getChildView(0, 0, false, null, list.listView);
		assertEquals("", text(map, R.id.textView111));
		// Taps cycle the row: not downloading, then "（正在下载）", then "（已暂停）" with the name moved
		// from the downloading preference to the paused one, then downloading again.
		map.findViewById(R.id.dm_item).performClick();
		assertEquals("（正在下载）", text(map, R.id.textView111));
		map.findViewById(R.id.dm_item).performClick();
		assertEquals("（已暂停）", text(map, R.id.textView111));
		assertEquals(WUHAN, PreferenceUtils.getPaused(app));
		assertEquals("", PreferenceUtils.getDownloading(app));
		map.findViewById(R.id.dm_item).performClick();
		assertEquals("（正在下载）", text(map, R.id.textView111));
		assertEquals(WUHAN, PreferenceUtils.getDownloading(app));
		run(DownloadingServer.class);
		until("installed", this::installed);
		c.destroy();

		// the server has a newer map than the last list version seen
		PreferenceUtils.setXzbbkz(app, 2);
		// With a list version above the one last seen (2 is set just before), the installed row
		// shows "（有更新地图）".
		ActivityController<SettingDownMainActivity> again = open();
		DownloadManageFragment manage = manage(again);
		View row = manage.adapter.getView(0, null, manage.listView);
		assertEquals("（有更新地图）", text(row, R.id.download_detal_time_textView));
		// Tapping update removes the row, queues Wuhan again and deletes the old tile file before
		// the new download runs.
		row.findViewById(R.id.download_detail_content_layout).performClick();
		assertEquals(0, manage.adapter.getCount());
		assertEquals(WUHAN, PreferenceUtils.getDownloading(app));
		until("old copy removed", () -> !tiles.exists());
		run(DownloadingServer.class);
		until("updated", () -> installed() && manage.adapter.getCount() == 1);

		manage.deleteLayout.performClick();
		// Delete-all only acts after the dialog's confirm; the empty layout shows at once, while
		// removing the file and the row finishes later.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm).performClick();
		assertEquals(View.VISIBLE, manage.emptyLayout.getVisibility());
		until("all cleared", () -> !tiles.exists() && DatabaseManager.getInstance(app).hasNoHDownlist(WUHAN));
		again.destroy();
	}

	/** Turning the phone keeps both tabs: the downloaded maps and the waterway list load again. */
	@Test
	public void bothTabsLoadAgainAfterRotation() {
		ActivityController<SettingDownMainActivity> c = open();
		// recreate rebuilds the activity, so the same waits must pass again for the rebuilt
		// fragments.
		c.recreate();
		until("map lists again", () -> list(c) != null && list(c).adapter != null && manage(c).adapter != null);
		c.destroy();
	}
}
