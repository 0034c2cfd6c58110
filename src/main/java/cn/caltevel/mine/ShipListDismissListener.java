/*
 * Dismiss listener for a ship list dialog; it keeps its activity but does nothing when the dialog
 * closes.
 */
package cn.caltevel.mine;

import android.content.DialogInterface;

class ShipListDismissListener implements DialogInterface.OnDismissListener
{
    final ShipListActivity activity;
    
    ShipListDismissListener(ShipListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
    }
}
