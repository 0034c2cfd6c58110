/*
 * Updates the refresh time on every state change of the fragment's list, keyed by
 * DynamicActivity's class name alone, the same key the fragment uses after a successful load.
 */
package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;

class FragmentRefreshListener implements OnStateChangeListener<ListView> {
    final DynamicFragment fragment;

    FragmentRefreshListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        fragment.updateRefreshTime(false, refreshView, DynamicActivity.class.getName());
    }
}
