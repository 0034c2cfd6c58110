/*
 * Maps both pull directions onto the same loadData call, setting the activity's refreshing flag
 * first: true for a pull from the start, false for a pull from the end.
 */
package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnPullEventListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class DynamicPullListener implements OnPullEventListener<ListView> {
    final DynamicActivity activity;

    DynamicPullListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullFromStart(PullToRefreshBase<ListView> refreshView) {
        activity.refreshing = true;
        activity.loadData();
    }

    @Override
    public void onPullFromEnd(PullToRefreshBase<ListView> refreshView) {
        activity.refreshing = false;
        activity.loadData();
    }

}
