/*
 * Opens the chat detail screen for a tapped conversation. The other user's id, avatar and nickname
 * are passed as extras keyed ouserid, othericon and othername.
 */
package cn.caltevel.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.User;

class MessageListItemClickListener implements AdapterView.OnItemClickListener
{
    final MessageListActivity owner;
    
    MessageListItemClickListener(MessageListActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list position is one ahead of the users index: position 1 maps to users index 0.
        User selected = owner.users.get(position - 1);
        Intent intent = new Intent(owner.mContext, MessageDetailActivity.class);
        intent.putExtra("ouserid", selected.getId());
        intent.putExtra("othericon", selected.getHeadimg());
        intent.putExtra("othername", selected.getNickName());
        owner.startActivity(intent);
    }
}
