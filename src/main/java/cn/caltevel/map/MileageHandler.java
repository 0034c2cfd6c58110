/*
 * Receives messages on a Handler and copies the sdm value of an Fmileagev payload into the edit
 * activity's imageUrl.
 */
package cn.caltevel.map;

import android.os.Handler;
import android.os.Message;

import cn.caltevel.entity.Fmileagev;

/**
 * 
 * 里程通讯器
 * 
 */
class MileageHandler extends Handler {
	final PointEditActivity activity;

	MileageHandler(PointEditActivity pointEditActivity) {
		activity=pointEditActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only messages tagged with StatusPoller.statusWhat are read; others pass to the base
		// handler unchanged.
		if (msg.what == StatusPoller.statusWhat) {
			Fmileagev vessel_Mileagev = (Fmileagev) msg.obj;
			// A null payload or null sdm leaves the previous imageUrl in place.
			if (vessel_Mileagev != null && vessel_Mileagev.sdm != null) {
				activity.imageUrl = vessel_Mileagev.sdm;
			}
		}
		super.handleMessage(msg);
	}
}
