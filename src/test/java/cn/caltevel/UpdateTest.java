/*
 * Covers the update flow. The "backend.appVersion" system property set to "2" makes the test
 * backend report a newer version, and the @After method clears it again. In the first test,
 * tapping update in the system settings shows an InfoDialog. Confirming it downloads ienc/ienc.apk
 * to external storage and starts an ACTION_VIEW install intent, and the archive's versionCode is
 * then checked. In the second test, UpdateChecker.parseUpdateIntent builds a dialog intent from a
 * payload with "must" set to 1. Refusing that dialog finishes it and restarts the map, which must
 * then close.
 */
package cn.caltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.caltevel.map.MapActivity;
import cn.caltevel.setting.SystemSettingActivity;

/** ROOT-6: update check, prompt, APK download, signature check and install; a refused mandatory update closes the map. */
public class UpdateTest extends JobTest {

	@After
	public void sameVersionAgain() {
		// The property is JVM-wide, so leaving it set would carry version 2 into later tests.
		System.clearProperty("backend.appVersion");
	}

	@Test
	public void newerVersionIsAskedDownloadedCheckedAndInstalled() throws Exception {
		// Set before the click, because the update check asks the backend only after the tap.
		System.setProperty("backend.appVersion", "2");
		File apk = new File(Environment.getExternalStorageDirectory(), "ienc/ienc.apk");

		SystemSettingActivity a = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		a.findViewById(R.id.system_setting_update_item).performClick();
		until("update prompt", () -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
		InfoDialog ask = (InfoDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本更新提示", ask.titleView.getText().toString());
		assertEquals("1. 修正离线航道图下载\n2. 优化船舶搜索", ask.messageView.getText().toString());
		assertEquals("以后再说", ask.negativeButton.getText().toString());

		ask.positiveButton.performClick();
		// Waits for the download to finish and the install intent to start.
		until("install", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be a real APK whose versionCode of 2 matches the version
		// offered.
		assertEquals(2, a.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).versionCode);
	}

	@Test
	public void refusedMandatoryUpdateClosesTheMap() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
		// The map must finish loading before the update arrives, so that the restart intent
		// reaches a live map.
		until("map loaded", () -> map.get().mapView.isLoaded());
		// Here "must":1 is the mandatory case, so refusing the dialog must close the map.
		Intent update = new UpdateChecker().parseUpdateIntent("{\"version\":\"2\",\"content\":\"请升级到新版本\",\"must\":1}", app);
		DownDialogActivity d = Robolectric.buildActivity(DownDialogActivity.class, update).setup().get();
		InfoDialog ask = (InfoDialog) ShadowDialog.getLatestDialog();
		assertEquals("请升级到新版本", ask.messageView.getText().toString());

		ask.negativeButton.performClick();
		// Refusing the dialog finishes it and starts MapActivity again.
		assertTrue(d.isFinishing());
		Intent again = shadowOf(d).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), again.getComponent().getClassName());
		// the phone hands the intent to the open map when the map's launch mode keeps one
		if (app.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
			map.newIntent(again);
		}
		assertTrue("the map closes", map.get().isFinishing());
		// Tears the map down so it does not outlive the test.
		map.destroy();
	}
}
