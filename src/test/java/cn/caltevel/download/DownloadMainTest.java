/*
 * Drives the map-package screen with external storage mounted. `open` waits until the list shows
 * four child views. Tapping row 0 starts a download that sends "download" broadcasts, and those
 * with status 200 carry the progress value. When it finishes, ienc/map/2/wuhan.mbtiles exists, and
 * MapInfoDao holds scope "2" with version "3". A second screen then shows the package as done. Its
 * footer switches the list to manage mode, and a delete confirmed in the dialog removes the file,
 * sets the version to "0" and drops the scope.
 */
package cn.caltevel.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.db.MapInfoDao;

/** DL-1: the channel map packages, download with progress, unzip, scopes, installed version, delete. */
public class DownloadMainTest extends JobTest {

	@Before
	public void sdCard() {
		// Runs before each test so the screen sees a mounted card for its files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static DownloadMainActivity open() {
		DownloadMainActivity a = Robolectric.buildActivity(DownloadMainActivity.class).setup().get();
		// Rows arrive asynchronously, so the test waits for all four child views before reading
		// any of them.
		until("package list", () -> a.list_download_list.getChildCount() == 4);
		return a;
	}

	static String status(DownloadMainActivity a) {
		return ((TextView) a.list_download_list.getChildAt(0).findViewById(R.id.tv_item_status)).getText().toString();
	}

	@Test
	public void packageIsDownloadedInstalledAndDeleted() {
		DownloadMainActivity a = open();
		View row = a.list_download_list.getChildAt(0);
		assertEquals("长江中游航道图(武汉)", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals("长江上游航道图(宜昌)", text(a.list_download_list.getChildAt(1), R.id.tv_item_name));
		assertEquals("长江下游航道图(南京)", text(a.list_download_list.getChildAt(2), R.id.tv_item_name));
		assertEquals("下载", status(a));

		List<Float> progress = new ArrayList<Float>();
		// Registered before the tap so that no progress broadcast is missed.
		a.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only broadcasts with status 200 carry a progress value worth recording.
				if (intent.getIntExtra("status", 0) == 200) progress.add(intent.getFloatExtra("value", 0));
			}
		}, new IntentFilter("download"));
		row.findViewById(R.id.id_drag_handle).performClick();
		assertEquals("下载中", status(a));
		File tiles = new File(Environment.getExternalStorageDirectory(), "ienc/map/2/wuhan.mbtiles");
		MapInfoDao dao = MapInfoDao.getInstance(a);
		// Installation counts as done only when the file is written, the scope is recorded and the
		// row reads "已完成".
		until("installed", () -> tiles.length() > 0 && dao.hasMapScope("2") && "已完成".equals(status(a)));
		assertEquals("3", dao.getVersion("2"));
		// The last progress value recorded must be 360, within 0.01.
		assertEquals(360f, progress.get(progress.size() - 1), 0.01);

		// A fresh screen must rebuild the row's state from what was stored, not from the first
		// screen.
		DownloadMainActivity again = open();
		assertEquals("已完成", status(again));
		again.listfootview.performClick();
		until("manage mode", () -> "删除".equals(status(again)));
		again.list_download_list.getChildAt(0).findViewById(R.id.id_drag_handle).performClick();
		// This dialog button carries out the deletion.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_cancel).performClick();
		until("deleted", () -> !tiles.exists() && "下载".equals(status(again)));
		// After the delete the stored version falls back to "0".
		assertEquals("0", dao.getVersion("2"));
		assertFalse(dao.hasMapScope("2"));
	}
}
