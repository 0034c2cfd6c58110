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
        // One listener serves both ends: a load-more in progress appends, anything else reloads.
        if(activity.listView.isLoadingMore()){
            activity.isRefresh = false;
        }else{
            activity.isRefresh = true;
        }
        activity.loadUsers();
    }
}
