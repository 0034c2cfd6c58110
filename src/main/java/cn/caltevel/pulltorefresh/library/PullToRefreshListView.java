/*
 * Wraps a ListView for the pull-to-refresh base and forwards the adapter, item-click, scroll and
 * empty-view setters to it. createRefreshableView builds the list while the base is still being
 * constructed. The two isReadyFor checks report whether the list is scrolled to its top or its
 * bottom, allowing for the header at position 0.
 */
package cn.caltevel.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list carries one header of its own (an empty frame), so item positions start at 1, and
 * footerView is added below the items once.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	View footerView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Runs inside the super constructor, so footerView has no initializer.
		footerView = new FrameLayout(context);
		ListView lv = new InternalListView(this, context, attrs);
		lv.setId(android.R.id.list);
		lv.setVisibility(View.VISIBLE);
		// Passing false as isSelectable keeps this header out of item clicks. It takes position 0,
		// which is why isReadyForPullStart accepts a first visible position of 1.
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	/**
	 * refreshableView must implement EmptyViewMethodAccessor, or the cast throws
	 * ClassCastException.
	 */
	public final void setEmptyView(View emptyView) {
		((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A missing or empty adapter counts as being at the top, so a pull is allowed when there
		// is nothing to scroll.
		if (null == refreshableView.getAdapter() || refreshableView.getAdapter().isEmpty()) {
			return true;
		}
		// Position 0 is the empty header and 1 is the first item, so either one being first
		// visible may mean the top; the first child's top edge then decides.
		if (refreshableView.getFirstVisiblePosition() <= 1) {
			View first = refreshableView.getChildAt(0);
			if (first != null) {
				return first.getTop() >= refreshableView.getTop();
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		if (null == refreshableView.getAdapter() || refreshableView.getAdapter().isEmpty()) {
			return true;
		}
		final int lastVisible = refreshableView.getLastVisiblePosition();
		// getCount includes the header. With 10 items the count is 11, so a last visible position
		// of 9 or 10 goes on to the bottom check.
		if (lastVisible >= refreshableView.getCount() - 2) {
			// The child index is the adapter position minus the first visible position: last 10
			// and first 4 give child 6.
			View last = refreshableView.getChildAt(lastVisible - refreshableView.getFirstVisiblePosition());
			if (last != null) {
				return last.getBottom() <= refreshableView.getBottom();
			}
		}
		return false;
	}
}
