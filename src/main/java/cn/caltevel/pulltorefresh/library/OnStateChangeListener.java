package cn.caltevel.pulltorefresh.library;

import android.view.View;

/**
 * 状态改变时被调用
 * @param <V>
 */
public interface OnStateChangeListener<V extends View> {

	/**
	 * 调用 状态改变 
	 */
	public void onStateChanged(PullToRefreshBase<V> refreshView, State state, Mode direction);

}
