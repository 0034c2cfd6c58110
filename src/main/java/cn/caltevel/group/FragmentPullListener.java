package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshListener2;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class FragmentPullListener implements OnRefreshListener2<ListView> {
    final DynamicFragment fragment;

    FragmentPullListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down marks a refresh, so arriving results replace the list and reset page. Pull-up
        // appends.
        fragment.refreshing = true;
        fragment.requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshing = false;
        fragment.requestData();
    }

}
