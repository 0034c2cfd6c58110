/*
 * Small View helpers: set a background through the older drawable setter, or post a runnable about
 * one frame later.
 */
package cn.caltevel.pulltorefresh.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable background) {
		view.setBackgroundDrawable(background);
	}

	/**
	 * 延迟约一帧（16ms）后执行
	 */
	public static void postFrame(final View view, final Runnable runnable) {
		// 1000 / 60 in integer arithmetic is 16 ms.
		view.postDelayed(runnable, 1000 / 60);
	}
}
