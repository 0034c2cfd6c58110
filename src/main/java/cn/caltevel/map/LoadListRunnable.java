/*
 * Fetches the AIS vessels in range from the graphics layer and publishes them as a GalleryEvent on
 * the default EventBus.
 */
package cn.caltevel.map;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.GalleryEvent;
import cn.caltevel.utils.AppLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

class LoadListRunnable implements Runnable {
	final AisGraphicsLayer source;

	LoadListRunnable(AisGraphicsLayer aisGraphicsLayer) {
		source = aisGraphicsLayer;
	}

	@Override
	public void run() {
		List<AisVessel> vs = source.getAisInRange();
		// An empty or null result posts nothing, so subscribers never receive an empty list.
		if (vs != null && vs.size() > 0) {
			GalleryEvent info = new GalleryEvent();
			info.list = vs;
			// Logs the posting thread, since the thread that runs this Runnable depends on how it
			// is scheduled.
			AppLogger.logError("发布线程:"+Thread.currentThread().getName());
			EventBus.getDefault().post(info);
		}
	}

}
