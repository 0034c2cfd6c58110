/*
 * Static getters and setters that keep app settings and the signed-in user's profile in Android
 * SharedPreferences. Every method except saveUser and getUser opens the private file "ienc", so
 * they all share one key space. Mode 0 and Activity.MODE_PRIVATE are the same constant as
 * Context.MODE_PRIVATE. saveUser and getUser use their own file, "hj_user". Each setter writes one
 * key and calls commit, which writes to disk at once on the caller's thread and whose boolean
 * result is ignored. Each getter returns a fixed default until its key is written, and those
 * defaults decide first-run behaviour, such as which map layer tiles in SwitcherImgView start
 * selected.
 */
package cn.caltevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.caltevel.entity.User;

import java.util.Date;

/**
 * Holds no state: each call looks the preference file up again through the given Context, so any
 * Context of the app reaches the same stored values.
 */
public class PreferenceUtils {
	/**水深显示真实值*/
	public static void setRealDeep(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("realdeep", a);
		edit.commit();
	}

	/**
	 * Returns false until setRealDeep has stored a value, so the real-depth layer tile in
	 * SwitcherImgView starts unselected.
	 */
	public static boolean getRealDeep(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("realdeep", false);
	}

	public static void setPort(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("port", a);
		edit.commit();
	}

	public static boolean getPort(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		// Defaults to false, like realdeep and mapld, while most other layer flags default to
		// true.
		return preferences.getBoolean("port", false);
	}

	/**地图图层显示导航区域*/
	public static void setNavigation(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("navigation", a);
		edit.commit();
	}

	public static boolean getNavigation(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		// Defaults to true, so the navigation layer counts as shown on a fresh install.
		return preferences.getBoolean("navigation", true);
	}

	public static void setMapLd(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("mapld", a);
		edit.commit();
	}

	public static boolean getMapLd(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("mapld", false);
	}

	/**地图图层显示AIS**/
	public static void setAis(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("ais", a);
		edit.commit();
	}

	public static boolean getAis(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		// Defaults to true; SwitcherImgView reads this flag for its AIS tile and writes it back
		// through setAis.
		return preferences.getBoolean("ais", true);
	}

	public static void setMapBz(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("mapbz", a);
		edit.commit();
	}

	public static boolean getMapBz(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("mapbz", true);
	}

	/**地图图层显示警告**/
	public static void setMapAlert(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("mapalert", a);
		edit.commit();
	}

	public static boolean getMapAlert(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("mapalert", true);
	}

	public static void setHsq(Context context, boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("hsq", a);
		edit.commit();
	}

	public static boolean getHsq(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		// Defaults to true, like ais, mapbz and mapalert.
		return preferences.getBoolean("hsq", true);
	}

	/**保存历史地图*/
	public static void setMapHistory(Context context, String a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putString("map_history", a);
		edit.commit();
	}

	public static String getMapHistory(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		// Gives an empty string rather than null when no history was saved, so callers can test
		// isEmpty without a null check.
		return preferences.getString("map_history", "");
	}

	/**
	 * The boxed Boolean is unboxed for putBoolean, so a null argument throws a
	 * NullPointerException before anything is written.
	 */
	public static void setPmclz(Context context, Boolean a) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("pmclz", a);
		edit.commit();
	}
	public static boolean getPmclz(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ienc",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("pmclz", true);
	}

	public static boolean getYjms(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("yjms", false);
	}

	public static void setYjms(Context context, boolean yjms) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("yjms", yjms);
		editor.commit();
	}

	public static int getXzbbkz(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		// Missing key gives 0, unlike getIntPref below, whose default is 1.
		return sharedPreferences.getInt("xzbbkz", 0);
	}

	public static void setXzbbkz(Context context, int kz) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("xzbbkz", kz);
		editor.commit();
	}

	/**
	 * Writes an int under a key the caller chooses, in the same "ienc" file as every fixed key
	 * here. A key that matches one stored with another type by a different accessor makes the
	 * later typed read throw ClassCastException.
	 */
	public static void setIntPref(Context c, int i, String key) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putInt(key, i);
		e.commit();
	}

	public static int getIntPref(Context c, String key) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		// A missing key yields 1 here, while the fixed int getters such as getSysdkz fall back to
		// 0.
		int i = sharedPreferences.getInt(key, 1);
		return i;
	}

	/**
	 * The Float is unboxed for putFloat, so it must not be null.
	 */
	public static void setAllFileSize(Context c, Float i) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putFloat("allfilesize", i);
		e.commit();
	}

	public static float getAllFileSize(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		// A missing key gives 0.0f; the value is boxed into a Float and unboxed again on return.
		Float i = sharedPreferences.getFloat("allfilesize", 0.0f);
		return i;
	}

	public static boolean getFirstIn9(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		// True until setFirstIn9(c, false) is stored, so a fresh install reports a first entry.
		boolean b = sharedPreferences.getBoolean("isFirstIn9", true);
		return b;
	}

	public static void setFirstIn9(Context c, boolean b) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putBoolean("isFirstIn9", b);
		e.commit();
	}
	public static boolean getMoveCenter(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		boolean b = sharedPreferences.getBoolean("moveCenter", true);
		return b;
	}

	public static void setMoveCenter(Context c, boolean b) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putBoolean("moveCenter", b);
		e.commit();
	}
	public static boolean getPush(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		boolean b = sharedPreferences.getBoolean("push", true);
		return b;
	}

	public static void setPush(Context c, boolean b) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putBoolean("push", b);
		e.commit();
	}

	public static void setDownloading(Context c, String b) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putString("downloading", b);
		e.commit();
	}

	public static String getDownloading(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		// Returns an empty string when nothing is marked as downloading; getPaused and getUpdate
		// follow the same rule.
		String b = sharedPreferences.getString("downloading", "");
		return b;
	}

	public static void setSysdkz(Context c, int d) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putInt("sysdkz", d);
		e.commit();
	}

	/**
	 * Defaults to 0, as do getZysdkz and getXysdkz for their own keys.
	 */
	public static int getSysdkz(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		int i = sharedPreferences.getInt("sysdkz", 0);
		return i;
	}

	public static void setZysdkz(Context c, int d) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putInt("zysdkz", d);
		e.commit();
	}

	public static int getZysdkz(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		int i = sharedPreferences.getInt("zysdkz", 0);
		return i;
	}

	public static void setXysdkz(Context c, int d) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putInt("xysdkz", d);
		e.commit();
	}

	public static int getXysdkz(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		int i = sharedPreferences.getInt("xysdkz", 0);
		return i;
	}

	public static void setPaused(Context c, String b) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putString("paused", b);
		e.commit();
	}

	public static String getPaused(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		String b = sharedPreferences.getString("paused", "");
		return b;
	}

	public static void setUpdate(Context c, String b) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		Editor e = sharedPreferences.edit();
		e.putString("update", b);
		e.commit();
	}

	public static String getUpdate(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("ienc", 0);
		String b = sharedPreferences.getString("update", "");
		return b;
	}

	public static void setValid(Context context, boolean yjms) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("valid", yjms);
		editor.commit();
	}

	public static void setOpenGps(Context context, boolean open) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("openGps", open);
		editor.commit();
	}

	public static void setFirstInTip(Context context, boolean fit) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("firstInTip", fit);
		editor.commit();
	}

	public static boolean getFirstInTip(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("firstInTip", true);
	}

	public static boolean isNewDay(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		// -1 marks a day that saveCurrentDay never stored; otherwise the value is Date.getTime
		// milliseconds.
		long date = sharedPreferences.getLong("day", -1l);
		if (date != -1) {
			// DateUtil.isSameDay compares the stored moment with now. Any stored time it does not
			// match to today counts as a new day.
			if (DateUtil.isSameDay(new Date(), date)) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Call this after acting on isNewDay. Until it runs, isNewDay keeps returning true for the
	 * rest of the day.
	 */
	public static void saveCurrentDay(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong("day", new Date().getTime());
		editor.commit();
	}

	public static void  setStringPref(Context context,String k,String v){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString(k, v);
		edit.commit();
	}
	
	public static String getStringPref(Context context,String k){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		// Gives an empty string, not null, for a key never written.
		return sharedPreferences.getString(k, "");
	}
	
	/** 保存本地用户信息 */
	public static void saveUser(Context context, User user) {
		// The profile lives in its own file, so the clear below wipes only user data and leaves
		// the "ienc" settings alone.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"hj_user", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Only non-null fields are written. A null field keeps whatever an earlier save stored, so
		// a partial User merges into the old profile.
		if (user != null) {
			if (user.getHeadimg() != null)
				editor.putString("user_imgUrl", user.getHeadimg());
			if (user.getNickName() != null)
				editor.putString("user_nickname", user.getNickName());
			if (user.getPhone() != null)
				editor.putString("user_phone", user.getPhone());
			if (user.getId() != null)
				editor.putString("id", user.getId());
		} else {
			// A null user removes every key in "hj_user", after which getUser returns null.
			editor.clear();
		}
		editor.commit();
	}

	/** 获得本地用户信息 */
	public static User getUser(Context context) {
		User user = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"hj_user", Activity.MODE_PRIVATE);
		// The id alone decides whether a user exists. With no stored id the result is null even if
		// a phone or nickname remain; with an id, the missing fields become empty strings.
		String id=sharedPreferences.getString("id",null);
		if (id != null) {
			user = new User();
			user.setPhone(sharedPreferences.getString("user_phone", ""));
			user.setNickName(sharedPreferences.getString("user_nickname", ""));
			user.setHeadimg(sharedPreferences.getString("user_imgUrl", ""));
			user.setId(id);
		}
		return user;
	}

	public static boolean getDowning(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		// False until setDowning stores true.
		return sharedPreferences.getBoolean("downing", false);
	}

	/** 保存用户是否有下载任务 */
	public static void setDowning(Context context, boolean downing) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("downing", downing);
		editor.commit();
	}
	public static boolean getFirstGroup(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		// True until markFirstGroupSeen runs. It stays false afterwards, because no method here
		// writes true back.
		return sharedPreferences.getBoolean("firstGroup", true);
	}
	public static void markFirstGroupSeen(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ienc", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("firstGroup",false);
		editor.commit();
	}
}
