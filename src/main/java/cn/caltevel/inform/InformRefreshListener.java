package cn.caltevel.inform;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 *
 */
class InformRefreshListener implements OnRefreshListener<ListView> {
	
	final InformFragment fragment;

	InformRefreshListener(InformFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull reloads the same tab. InformLoadCallback then refreshes the list and schedules
		// FinishLoadingTask.
		fragment.loadData();
	}
}
