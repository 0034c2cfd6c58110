/*
 * Runnable that the fragment's scheduleRefreshComplete posts with a delay. When it runs, it ends
 * the pull-to-refresh animation on the view it was given, and does nothing if that view is null.
 */
package cn.caltevel.mine;

import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class DelayedFinishRunnable implements Runnable {
	final MyAnnotationFragment owner;
	private final PullToRefreshBase refreshable;
	DelayedFinishRunnable(MyAnnotationFragment owner,
			PullToRefreshBase refreshView) {
		this.owner = owner;
		this.refreshable = refreshView;
	}
	
	@Override
	public void run() {
		/**
         * Call onRefreshComplete when the list has been refreshed.
         */
        if(refreshable!=null)
        	refreshable.onRefreshComplete();
	}
}
