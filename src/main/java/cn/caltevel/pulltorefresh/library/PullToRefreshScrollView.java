/*
 * Wraps a ScrollView for the pull-to-refresh base. It counts as at the top when unscrolled, and at
 * the bottom once scrolled through its single child's height less this wrapper's height.
 */
package cn.caltevel.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// The id stays with this layout only.
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = refreshableView.getChildAt(0);
		if (null != child) {
			// For a 1500 px child in a 600 px wrapper, it is ready once scrollY reaches 900.
			// getHeight here is the wrapper's height, not the ScrollView's.
			return refreshableView.getScrollY() >= (child.getHeight() - getHeight());
		}
		// With no child, the end is never reached.
		return false;
	}
}
