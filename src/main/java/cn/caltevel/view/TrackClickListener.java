/*
 * Each click posts a TrackEvent for the bound vessel with the flag true on the default EventBus;
 * this is the ship pager's counterpart of AisTrackClickListener, which posts false.
 */
package cn.caltevel.view;

import android.view.View;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.TrackEvent;

import de.greenrobot.event.EventBus;

class TrackClickListener implements View.OnClickListener{
    private final AisVessel ais;
    final ShipPagerView owner;

TrackClickListener(final ShipPagerView paramShipPagerView, final AisVessel ais){
      this.owner = paramShipPagerView;
      this.ais = ais;
}

  public void onClick(View paramView)
  {
    EventBus.getDefault().post(new TrackEvent(this.ais, true));
  }
}
