package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshListener2;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class DynamicPullListener implements OnRefreshListener2<ListView> {
    final DynamicActivity activity;

    DynamicPullListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refreshing flag records the pull direction and is set before loadData starts.
        activity.refreshing = true;
        activity.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshing = false;
        activity.loadData();
    }

}
