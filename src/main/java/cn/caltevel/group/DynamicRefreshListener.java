/*
 * On every state change of the activity's pull-to-refresh list, calls controlRefreshTime with that
 * list and a key.
 */
package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;

class DynamicRefreshListener implements OnStateChangeListener<ListView> {
    final DynamicActivity activity;

    DynamicRefreshListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Appending type gives one key per type, e.g. type 3 gives the class name followed by 3.
        activity.controlRefreshTime(false, refreshView, DynamicActivity.class.getName() + activity.type);
    }
}
