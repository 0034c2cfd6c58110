/*
 * Sets the fragment's refreshing flag from the pull direction, then requests data: a pull from the
 * start asks for page 1 and replaces the list, and a pull from the end appends the next page.
 */
package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnPullEventListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class FragmentPullListener implements OnPullEventListener<ListView> {
    final DynamicFragment fragment;

    FragmentPullListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullFromStart(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshing = true;
        fragment.requestData();
    }

    @Override
    public void onPullFromEnd(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshing = false;
        fragment.requestData();
    }

}
