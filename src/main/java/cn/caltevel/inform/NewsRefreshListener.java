/*
 * Requests the news list again when ZXActivity's list is pulled to refresh; ZXActivity.onEvent
 * handles the NewEvent result and ends the refresh.
 */
package cn.caltevel.inform;

import android.widget.ListView;

import cn.caltevel.business.NewEvent;
import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 *
 */
class NewsRefreshListener implements OnRefreshStartListener<ListView> {
	
	final ZXActivity activity;

	NewsRefreshListener(ZXActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRefreshStarted(PullToRefreshBase<ListView> refreshView) {
		NewEvent.getNewsList(activity.mContext, activity. client);
	}
}
