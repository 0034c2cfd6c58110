package cn.caltevel.map;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.i;
import cn.caltevel.pulltorefresh.library.p;

class SearchRMap1RefreshListener implements p<ListView> {
		final SearchRMap1Activity activity;
		SearchRMap1RefreshListener(SearchRMap1Activity activity) {
			this.activity = activity;
		}
		/**
		 * 下拉列表刷新事件
		 */
		@Override
		public void a(i<ListView> refreshView) {
			// Searches again with append set to true only when searchListView.b() returns true.
			if (activity.searchListView.b()) {
				activity.search(activity.keyword, true);
			}
		}	
	}
