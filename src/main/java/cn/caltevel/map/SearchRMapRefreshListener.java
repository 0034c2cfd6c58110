package cn.caltevel.map;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class SearchRMapRefreshListener implements OnRefreshStartListener<ListView> {
		final SearchRMapActivity activity;
		SearchRMapRefreshListener(SearchRMapActivity activity) {
			this.activity = activity;
		}
		/**
		 * 下拉列表刷新事件
		 */
		@Override
		public void onRefreshStarted(PullToRefreshBase<ListView> refreshView) {
			// Searches again with append set to true only when resultListView.isLoadingMore() returns true.
			if (activity.resultListView.isLoadingMore()) {
				activity.search(activity.keyword, true);
			}
		}	
	}
