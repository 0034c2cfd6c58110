/*
 * Opens NewBoatDetailActivity for one vessel on click, putting its MMSI in the "mmsi" extra and
 * starting the activity from the owning ShipPagerView's context.
 */
package cn.caltevel.view;

import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.map.NewBoatDetailActivity;

class BoatDetailClickListener implements View.OnClickListener
{
  private final AisVessel ais;
  final ShipPagerView owner;

  BoatDetailClickListener(ShipPagerView paramShipPagerView, AisVessel paramAisVessel)
  {
    this.owner = paramShipPagerView;
    this.ais = paramAisVessel;
  }

  public void onClick(View paramView)
  {
    // When the owner has no context, the click is ignored.
    if (this.owner.context != null)
    {
      Intent localIntent = new Intent(this.owner.context, NewBoatDetailActivity.class);
      localIntent.putExtra("mmsi", this.ais.getMmsi());
      this.owner.context.startActivity(localIntent);
    }
  }
}
