/*
 * Confirm button that deletes one vessel from the user's ship list. It calls
 * AddBoatEvent.controlShip with the vessel's MMSI, the delete endpoint and the vessel itself, then
 * dismisses the confirmation dialog.
 */
package cn.caltevel.mine;

import android.view.View;

import cn.caltevel.InfoDialog;
import cn.caltevel.business.AddBoatEvent;
import cn.caltevel.entity.AisVessel;

class ShipDeleteClickListener implements View.OnClickListener
{
    private final AisVessel ship;
    private final InfoDialog dialog;
    final ShipListActivity activity;
    
    ShipDeleteClickListener(ShipListActivity activity, AisVessel ship, InfoDialog dialog)
    {
        this.activity = activity;
        this.ship = ship;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // 删除船舶
        AddBoatEvent.controlShip(activity.mContext, activity.client, ship.getMmsi(),
                "http://api.example:8081/AppRestService/rest2/delUserShip", ship);
        dialog.dismiss();
    }
}
