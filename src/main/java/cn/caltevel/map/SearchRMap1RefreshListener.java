package cn.caltevel.map;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class SearchRMap1RefreshListener implements OnRefreshStartListener<ListView> {
		final SearchRMap1Activity activity;
		SearchRMap1RefreshListener(SearchRMap1Activity activity) {
			this.activity = activity;
		}
		/**
		 * 下拉列表刷新事件
		 */
		@Override
		public void onRefreshStarted(PullToRefreshBase<ListView> refreshView) {
			// Searches again with append set to true only when searchListView.isLoadingMore() returns true.
			if (activity.searchListView.isLoadingMore()) {
				activity.search(activity.keyword, true);
			}
		}	
	}
