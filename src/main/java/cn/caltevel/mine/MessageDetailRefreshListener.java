/*
 * On every pull-to-refresh state change, calls the detail activity's controlRefreshTime with this
 * view and the detail activity's class name as key. The state and direction are not consulted, and
 * false is passed on every call.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;

class MessageDetailRefreshListener implements OnStateChangeListener<ListView>
{
    final MessageDetailActivity owner;
    
    MessageDetailRefreshListener(MessageDetailActivity owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onStateChanged(PullToRefreshBase<ListView> refreshView, State state, Mode direction)
    {
        owner.controlRefreshTime(false, refreshView, MessageDetailActivity.class.getName());
    }
}
