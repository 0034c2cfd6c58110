package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class MessageListLoadMoreListener implements OnRefreshListener<ListView>
{
    final MessageListActivity owner;

    MessageListLoadMoreListener(MessageListActivity owner)
    {
        this.owner = owner;
    }

    /**
     * Any completed refresh gesture runs loadMessageList; the direction is not checked here.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        owner.loadMessageList();
    }
}
