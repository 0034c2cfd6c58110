package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class UserLoadListener implements OnRefreshStartListener<ListView> {
    final UserListActivity activity;

    UserLoadListener(UserListActivity userlistactivity) {
        activity = userlistactivity;
    }
    @Override
    public void onRefreshStarted(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // One listener serves both ends: a load-more in progress appends (isRefresh true), anything
        // else reloads from page 1.
        if(activity.listView.isLoadingMore()){
            activity.isRefresh = true;
        }else{
            activity.isRefresh = false;
        }
        activity.loadUsers();
    }
}
