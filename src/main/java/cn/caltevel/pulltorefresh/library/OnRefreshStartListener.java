package cn.caltevel.pulltorefresh.library;

import android.view.View;

/**
 * 当刷新时被调用
 * @param <V>
 */
public interface OnRefreshStartListener<V extends View> {

	/**
	 * 开始刷新时调用
	 */
	public void onRefreshStarted(PullToRefreshBase<V> refreshView);

}
