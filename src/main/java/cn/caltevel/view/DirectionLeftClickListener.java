/*
 * Each click posts a LEFT DirectionEvent on the default EventBus; the click never reads the owner
 * reference.
 */
package cn.caltevel.view;

import android.view.View;

import cn.caltevel.entity.DirectionEvent;

import de.greenrobot.event.EventBus;

class DirectionLeftClickListener implements View.OnClickListener {
	final ShipPagerView owner;
    DirectionLeftClickListener(final ShipPagerView paramShipPagerView){
		this.owner = paramShipPagerView;
	}
	public void onClick(View paramView) {
		EventBus.getDefault().post(new DirectionEvent(DirectionEvent.Dircetion.LEFT));
	}
}
