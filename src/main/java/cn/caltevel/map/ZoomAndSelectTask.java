/*
 * Zooms to scale 69999 at the point, just below MapLayer's default maxScale of 70000, and shows
 * the target as the selection in portLayer; a null or empty point does nothing.
 */
package cn.caltevel.map;

import com.esri.core.geometry.Point;

/**
 * 缩放到指定坐标并在港口图层中选中对象
 */
class ZoomAndSelectTask implements Runnable {
    final MapActivity activity;
    private final Point point;
    private final Object target;

    ZoomAndSelectTask(MapActivity activity, Point point, Object target) {
        this.activity = activity;
        this.point = point;
        this.target = target;
    }

    public void run() {
        if (point != null && !point.isEmpty()) {
        	activity.mapView.zoomToScale(point, 69999);
        	activity.portLayer.showFeature(target);
        }
    }
}
