/*
 * Runs the system settings switches in one pass: push, keep screen on, night mode, map-cache
 * clearing, about, intro again and the update check. Each switch is checked through its stored
 * preference and its effect on the window, views or database. lastChild reads the top child of the
 * content view, where night mode adds its mask.
 */
package cn.caltevel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.SpalshActivity;
import cn.caltevel.db.DatabaseHelper;
import cn.caltevel.utils.PreferenceUtils;

/** SET-2/3: push, keep screen on, night mode, clearing the map cache, about, intro again, "already the latest". */
public class SystemSettingTest extends JobTest {

	static boolean screenKeptOn(SystemSettingActivity a) {
		// Non-zero only while FLAG_KEEP_SCREEN_ON is set on the activity's window.
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	static String lastChild(SystemSettingActivity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		// The overlay added last sits on top; night mode puts a MaskLayout there, and day mode
		// removes it.
		return content.getChildAt(content.getChildCount() - 1).getClass().getSimpleName();
	}

	@Test
	public void switchesCacheAboutIntroAndUpdateCheck() {
		SystemSettingActivity a = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		a.findViewById(R.id.system_setting_wifi_only_item).performClick();
		assertFalse(PreferenceUtils.getPush(a));
		// The switch's drawable is checked through the resource id it was created from.
		assertEquals(R.drawable.switch_btn_off, shadowOf(a.wifiOnlyLayout.getBackground()).getCreatedFromResId());

		// Keep-screen-on starts enabled, and each tap toggles both the preference and the window
		// flag.
		assertTrue(screenKeptOn(a));
		a.findViewById(R.id.system_setting_keep_screen_on_item).performClick();
		assertFalse(PreferenceUtils.getPmclz(a));
		assertFalse(screenKeptOn(a));
		a.findViewById(R.id.system_setting_keep_screen_on_item).performClick();
		assertTrue(screenKeptOn(a));

		a.findViewById(R.id.system_setting_day_model_item).performClick();
		assertEquals("MaskLayout", lastChild(a));
		a.findViewById(R.id.system_setting_day_model_item).performClick();
		assertFalse("MaskLayout".equals(lastChild(a)));

		SQLiteDatabase db = new DatabaseHelper(a).getWritableDatabase();
		// Inserts one tile row (level 7, column 103, row 74), so clearing the cache has something
		// to empty.
		db.execSQL("insert into map(level,col,row) values (?,?,?)", new Object[] { 7, 103, 74 });
		a.findViewById(R.id.system_setting_cache_item).performClick();
		// Clearing needs the dialog's OK, and the table empties later, so the test waits.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		until("map cache cleared", () -> DatabaseUtils.queryNumEntries(db, "map") == 0);
		db.close();

		a.findViewById(R.id.system_setting_about_layout).performClick();
		assertEquals(SettingAboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.system_setting_introduction_layout).performClick();
		Intent intro = shadowOf(a).getNextStartedActivity();
		assertEquals(SpalshActivity.class.getName(), intro.getComponent().getClassName());
		// SpalshActivity gets "intro" set to true, so it shows the introduction again.
		assertTrue(intro.getBooleanExtra("intro", false));

		a.findViewById(R.id.system_setting_update_item).performClick();
		until("update answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
