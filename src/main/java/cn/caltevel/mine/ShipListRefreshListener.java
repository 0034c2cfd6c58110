/*
 * On each pull state change, passes false, the view and ShipListActivity's class name to
 * controlRefreshTime. The state and direction arguments are not used.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;

class ShipListRefreshListener implements OnStateChangeListener<ListView> {
	final ShipListActivity activity;
	ShipListRefreshListener(ShipListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStateChanged(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		activity.controlRefreshTime(false, refreshView, ShipListActivity.class.getName());
	}
}
