package cn.caltevel.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Chooses which LoadingLayout subclass draws the header; fromIntValue maps the integer codes 0 and
 * 1.
 */
public enum LoadingStyle {

	ROTATE,

	FLIP;

	/**
	 * @return 默认的加载样式
	 */
	static LoadingStyle getDefault() {
		return ROTATE;
	}

	/**
	 * Returns a loading layout based on the state parameters.
	 * 
	 * @param context
	 *            - Context
	 * @param mode
	 *            - The current mode
	 * @param scrollDirection
	 *            - scrolling direction
	 * @param attrs
	 *            - XML attr
	 * @return A loading layout that will be used in the {@link LoadingLayout}
	 */
	LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		// FLIP shares the default branch, so a constant added later without its own case gets a
		// FlipLoadingLayout.
		switch (this) {
		case FLIP:
		default:
			return new FlipLoadingLayout(context, mode, scrollDirection, attrs);
		case ROTATE:
			return new RotateLoadingLayout(context, mode, scrollDirection, attrs);
		}
	}

	/**
	 * @param value
	 *            - int value of the style; unknown values give ROTATE
	 * @return LoadingStyle that int represents
	 */
	static LoadingStyle fromIntValue(int value) {
		// Only 1 gives FLIP; 0, negatives and every other value give ROTATE.
		switch (value) {
		case 0:
		default:
			return ROTATE;
		case 1:
			return FLIP;
		}
	}
}
