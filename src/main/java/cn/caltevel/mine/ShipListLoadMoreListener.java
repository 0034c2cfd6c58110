/*
 * Calls the ship list activity's loadBoats each time its pull-to-refresh list reports that a
 * refresh has started.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class ShipListLoadMoreListener implements OnRefreshStartListener<ListView> {
	final ShipListActivity activity;
	ShipListLoadMoreListener(ShipListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefreshStarted(PullToRefreshBase<ListView> refreshView) {
		activity.loadBoats();
	}
}
