/*
 * Each click posts a RIGHT DirectionEvent on the default EventBus; the click never reads the owner
 * reference.
 */
package cn.caltevel.view;

import android.view.View;

import cn.caltevel.entity.DirectionEvent;

import de.greenrobot.event.EventBus;

class DirectionRightClickListener implements View.OnClickListener {
	final ShipPagerView owner;

	DirectionRightClickListener(final ShipPagerView paramShipPagerView) {
		this.owner = paramShipPagerView;
	}

	public void onClick(View paramView) {
		EventBus.getDefault().post(
				new DirectionEvent(DirectionEvent.Dircetion.RIGHT));
	}
}
