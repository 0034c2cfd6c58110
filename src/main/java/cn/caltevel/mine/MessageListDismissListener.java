package cn.caltevel.mine;

import android.content.DialogInterface;

import cn.caltevel.pulltorefresh.library.Mode;

class MessageListDismissListener implements DialogInterface.OnDismissListener
{
    final MessageListActivity owner;
    
    MessageListDismissListener(MessageListActivity owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Closing the dialog turns pull-to-refresh back on from the start.
        owner.messageList.setMode(Mode.PULL_FROM_START);
    }
}
