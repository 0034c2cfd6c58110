/*
 * Confirm handler of the stop-tracking dialog. It clears the static flag, removes all track
 * graphics and hides the info panel. It also cancels and drops the polling timer, resets the
 * layer's tracking state and posts TrackEvent(null, false).
 */
package cn.caltevel.map;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.caltevel.entity.TrackEvent;

import de.greenrobot.event.EventBus;

class StopTrackingListener implements DialogInterface.OnClickListener {
	final ShipTrackLayer layer;
	StopTrackingListener(ShipTrackLayer sl) {
		layer = sl;
	}
	@Override
	public void onClick(DialogInterface di, int which) {
		Toast.makeText(layer.activity, "已停止船舶跟踪", Toast.LENGTH_SHORT).show();
		EventBus.getDefault().unregister(this);
		ShipTrackLayer.isTracking = false;
		layer.removeAll();
		layer.showStopMessage();
		if (layer.pollingTimer != null) {
			layer.pollingTimer.cancel();
			layer.pollingTimer = null;
		}
		layer.currentAis = null;
		layer.trackGraphicId = -1;
		layer.hasStartMarker = false;
		EventBus.getDefault().post(new TrackEvent(null, false));
	}
}
