/*
 * Runnable that zooms the activity's map to scale 69999 at the given point, one below the 70000
 * maxScale that AisGraphicsLayer uses outside the eastern region.
 */
package cn.caltevel.map;

import com.esri.core.geometry.Point;

class ZoomToPointTask implements Runnable {

	final MapActivity activity;
	private final Point point;

	ZoomToPointTask(MapActivity activity, Point point) {
		this.activity = activity;
		this.point = point;
	}

	@Override
	public void run() {
		activity.mapView.zoomToScale(point, 69999.0D);
	}
}
