/*
 * A long press on a conversation row opens the delete dialog for that user. Returning true
 * consumes the press.
 */
package cn.caltevel.mine;

import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.User;

class MessageListLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MessageListActivity owner;
    
    MessageListLongClickListener(MessageListActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Same one-row offset as the item click listener: position 1 is users index 0.
        int count = position - 1;
        User selected = owner.users.get(count);
        owner.showDeleteDialog(selected);
        return true;
    }
}
