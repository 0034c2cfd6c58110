/*
 * Reloads the stations when the list is pulled. It passes NewsRefreshCallback so that the pull's
 * answer is told apart from the first load.
 */
package cn.caltevel.news;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class NewsWaterListRefreshListener implements OnRefreshStartListener<ListView> {

	final NewsWaterList outer;

	NewsWaterListRefreshListener(NewsWaterList newsWaterList) {
		outer = newsWaterList;
	}

	@Override
	public void onRefreshStarted(PullToRefreshBase<ListView> refreshView) {
		outer.loadStations(new NewsRefreshCallback(outer));
	}
}
