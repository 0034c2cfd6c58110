/*
 * Starts a message load in the detail activity each time a pull-to-refresh begins; the refresh
 * view argument is not used.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class MessageDetailLoadMoreListener implements OnRefreshStartListener<ListView>
{
    final MessageDetailActivity owner;
    
    MessageDetailLoadMoreListener(MessageDetailActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onRefreshStarted(PullToRefreshBase<ListView> refreshView)
    {
        owner.loadMessages();
    }
}
