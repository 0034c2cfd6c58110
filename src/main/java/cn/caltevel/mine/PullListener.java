/*
 * Turns the two pull gestures into loads. Pulling from the start sets fromRefresh, so page 1
 * replaces the list. Pulling from the end clears it, so the page in pageNo is appended.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnPullEventListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class PullListener implements OnPullEventListener<ListView> {
	final MyAnnotationFragment owner;
	PullListener(MyAnnotationFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onPullFromStart(PullToRefreshBase<ListView> refreshView) {
		owner.fromRefresh = true;
		owner.loadDiaries();
	}
	
	@Override
	public void onPullFromEnd(PullToRefreshBase<ListView> refreshView) {
		owner.fromRefresh = false;
		owner.loadDiaries();
	}
}
