/*
 * Starts a diary load on the other user's page from either end of the pull list, setting refresh
 * true for a pull from the top and false for one from the bottom before loadDiaries reads it.
 */
package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnPullEventListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class OthermineLoadListener implements OnPullEventListener<ListView> {
    final GroupOthermineActivity activity;

    OthermineLoadListener(GroupOthermineActivity groupOthermineActivity) {
        activity = groupOthermineActivity;
    }
    @Override
    public void onPullFromStart(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.refresh = true;
        activity.loadDiaries();
    }

    @Override
    public void onPullFromEnd(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.refresh = false;
        activity.loadDiaries();
    }
}
