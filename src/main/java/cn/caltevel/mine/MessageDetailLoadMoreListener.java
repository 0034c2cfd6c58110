package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnRefreshListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class MessageDetailLoadMoreListener implements OnRefreshListener<ListView>
{
    final MessageDetailActivity owner;
    
    MessageDetailLoadMoreListener(MessageDetailActivity owner)
    {
        this.owner = owner;
    }

    /**
     * Any completed refresh gesture runs loadMessages; the direction is not checked here.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        owner.loadMessages();
    }
}
