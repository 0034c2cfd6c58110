/*
 * On each pull-to-refresh state change, calls the list activity's controlRefreshTime with this
 * view and MessageListActivity's class name as key. Every call passes false, and the state and
 * direction go unused.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;

class MessageListRefreshListener implements OnStateChangeListener<ListView>
{
    final MessageListActivity owner;

    MessageListRefreshListener(MessageListActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(PullToRefreshBase<ListView> refreshView, State state, Mode direction)
    {
        owner.controlRefreshTime(false, refreshView, MessageListActivity.class.getName());
    }
}
