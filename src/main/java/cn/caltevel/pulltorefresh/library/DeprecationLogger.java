/*
 * Writes a warning to the Android log under the PullToRefresh tag, naming a deprecated attribute
 * and its replacement.
 */
package cn.caltevel.pulltorefresh.library;

import android.util.Log;

public class DeprecationLogger {
	
	public static void logDeprecatedAttr(String oldName, String newName) {
		Log.w("PullToRefresh", "You're using the deprecated " + oldName + " attr, please switch over to "
				+ newName);
	}

}
