package cn.caltevel;

import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class PullRefreshRunnable implements Runnable {
    /**
     * The generated reference to the outer class.
     */
    final BaseFragment outerClass;
    /**
     * the pull view to which this refresh applies
     */
    private final PullToRefreshBase refreshView;

    PullRefreshRunnable(BaseFragment outerClass, PullToRefreshBase refreshView) {
        this.outerClass = outerClass;
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        // A null refresh view is allowed and makes this a no-op. Otherwise it ends the view's
        // refreshing state.
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }
}
