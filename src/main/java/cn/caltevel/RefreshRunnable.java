package cn.caltevel;

import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class RefreshRunnable implements Runnable {
    /**
     * The generated reference to the outer class.
     */
    final BaseActivity outerClass;
    /**
     * The pull view whose refresh is completed.
     */
    private final PullToRefreshBase pullView;

    RefreshRunnable(BaseActivity outerClass, PullToRefreshBase pullView) {
        this.outerClass = outerClass;
        this.pullView = pullView;
    }

    @Override
    public void run() {
        // A null pull view is allowed and makes this a no-op. Otherwise it ends the view's
        // refreshing state.
        if (pullView != null) {
            pullView.onRefreshComplete();
        }
    }
}
