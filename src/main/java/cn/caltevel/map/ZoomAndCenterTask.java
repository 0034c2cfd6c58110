/*
 * Brings the point into view and selects the target in aisLayer; a null or empty point does
 * nothing.
 */
package cn.caltevel.map;

import com.esri.core.geometry.Point;

/**
 * 定位到指定坐标（必要时放大）并在 AIS 图层中选中对象
 */
class ZoomAndCenterTask implements Runnable 
{
    final MapActivity activity;
    private final Point point;
    private final Object target;

    ZoomAndCenterTask(MapActivity activity, Point point, Object target) {
        this.activity = activity;
        this.point = point;
        this.target = target;
    }

    public void run() 
    {
        if (point != null && !point.isEmpty())
        {
        	// Zooms in only when the scale value is above 69999; a closer view keeps its scale and
        	// is recentered without animation.
        	if(activity.mapView.getScale() > 69999){
        		activity.mapView.zoomToScale(point, 69999);
        	}else{
        		activity.mapView.centerAt(point, false);
        	}
        	activity.aisLayer.showFeature(target);
        }
    }
}
