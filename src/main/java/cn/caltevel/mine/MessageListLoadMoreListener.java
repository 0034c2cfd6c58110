/*
 * Reloads the conversation list in the list activity whenever a pull-to-refresh begins, whatever
 * view triggered it.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshStartListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class MessageListLoadMoreListener implements OnRefreshStartListener<ListView>
{
    final MessageListActivity owner;

    MessageListLoadMoreListener(MessageListActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onRefreshStarted(PullToRefreshBase<ListView> refreshView)
    {
        owner.loadMessageList();
    }
}
