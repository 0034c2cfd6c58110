/*
 * Click handler for the track button of the AIS info view: each click posts a TrackEvent for the
 * bound vessel on the default EventBus with the flag false, where the ship pager's
 * TrackClickListener posts true.
 */
package cn.caltevel.view;

import android.view.View;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.TrackEvent;

import de.greenrobot.event.EventBus;

class AisTrackClickListener implements View.OnClickListener {
    private final AisVessel ais;
    final AisInfoView owner;

    AisTrackClickListener(final AisInfoView paramAisInfoView, final AisVessel paramAisVessel) {
        this.owner = paramAisInfoView;
        this.ais = paramAisVessel;
    }

    public void onClick(View paramView) {
        EventBus.getDefault().post(new TrackEvent(this.ais, false));
    }
}
