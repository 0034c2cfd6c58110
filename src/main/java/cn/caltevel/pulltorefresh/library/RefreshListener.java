/*
 * Callback interface with a single onRefresh method that takes no arguments.
 */
package cn.caltevel.pulltorefresh.library;

public interface RefreshListener {
	/**
	 * activity刷新事件
	 * **/
	public void onRefresh();
}
