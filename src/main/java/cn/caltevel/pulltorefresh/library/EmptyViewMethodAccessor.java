package cn.caltevel.pulltorefresh.library;

import android.view.View;

/**
 * setEmptyView of the inner list goes to its PullToRefresh parent; setEmptyViewInternal reaches
 * the list itself.
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
