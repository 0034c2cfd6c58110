/*
 * Passes every state change of the user list to controlRefreshTime with false and this screen's
 * class name. The state and mode arguments are not consulted.
 */
package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;

class UserRefreshListener implements OnStateChangeListener<ListView> {
    final UserListActivity activity;

    UserRefreshListener(UserListActivity userlistactivity) {
        activity = userlistactivity;
    }
    @Override
    public void onStateChanged(PullToRefreshBase<ListView> listViewPullToRefreshBase, State state, Mode mode) {
        activity.controlRefreshTime(false, listViewPullToRefreshBase, UserListActivity.class.getName());
    }
}
