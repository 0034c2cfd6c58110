/*
 * Listener with one callback for pulls at the start and one for pulls at the end, each given the
 * PullToRefreshBase view.
 */
package cn.caltevel.pulltorefresh.library;

import android.view.View;

public interface OnPullEventListener<V extends View> {

	public void onPullFromStart(PullToRefreshBase<V> refreshView);

	public void onPullFromEnd(PullToRefreshBase<V> refreshView);

}
