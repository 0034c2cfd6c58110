package cn.caltevel.map;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.i;
import cn.caltevel.pulltorefresh.library.p;

class SearchRMapRefreshListener implements p<ListView> {
		final SearchRMapActivity activity;
		SearchRMapRefreshListener(SearchRMapActivity activity) {
			this.activity = activity;
		}
		/**
		 * 下拉列表刷新事件
		 */
		@Override
		public void a(i<ListView> refreshView) {
			// Searches again with append set to true only when resultListView.b() returns true.
			if (activity.resultListView.b()) {
				activity.search(activity.keyword, true);
			}
		}	
	}
