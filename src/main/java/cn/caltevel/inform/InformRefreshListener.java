/*
 * Starts a new information load for the fragment when the user pulls to refresh;
 * InformLoadCallback later ends the refresh animation.
 */
package cn.caltevel.inform;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 *
 */
class InformRefreshListener implements OnRefreshStartListener<ListView> {
	
	final InformFragment fragment;

	InformRefreshListener(InformFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onRefreshStarted(PullToRefreshBase<ListView> refreshView) {
		fragment.loadData();
	}
}
