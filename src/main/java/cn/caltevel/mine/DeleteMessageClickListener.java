/*
 * Deletes the conversation entry for one user when the first dialog item (which == 0) is chosen.
 * Any other choice does nothing.
 */
package cn.caltevel.mine;

import android.content.DialogInterface;

import cn.caltevel.business.DelMessageEvent;
import cn.caltevel.entity.User;

class DeleteMessageClickListener implements android.content.DialogInterface.OnClickListener
{
    private final User user;
    final MessageListActivity owner;
    
    DeleteMessageClickListener(MessageListActivity owner, User user)
    {
        this.owner = owner;
        this.user = user;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            DelMessageEvent.delMessageList(owner.mContext, owner.client, user);
        }
    }
}
