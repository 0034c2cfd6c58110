/*
 * Zooms to activity.pendingPoint at scale 69999 and routes the result by type: MyPoint to
 * pointLayer, a Water result to waterStationLayer, anything else to shipLayer. Nothing happens
 * when pendingPoint is null or empty, whatever the target.
 */
package cn.caltevel.map;

import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.SearchResult;
import cn.caltevel.entity.WaterStation;

/**
 * 将选中的搜索结果加载到地图（然后自动选中）
 */
class ZoomToSearchTask implements Runnable {
    final MapActivity activity;
    private final Object target;

    ZoomToSearchTask(MapActivity activity, Object target) {
        this.activity = activity;
        this.target = target;
    }

    public void run() {
        if (activity.pendingPoint != null && !activity.pendingPoint.isEmpty()) {
        	activity.mapView.zoomToScale(activity.pendingPoint, 69999);
        	if(target instanceof MyPoint){
        		activity.pointLayer.showFeature(target);
        	}else if(target instanceof SearchResult.Water){
        		// A Water result is copied into a new WaterStation with only lon, lat and name
        		// set, and that object is what the water-station layer shows and matches.
        		WaterStation ws = new WaterStation();
        		SearchResult.Water w = (SearchResult.Water) target;
        		ws.setJD(w.lon);
        		ws.setWD(w.lat);
        		ws.setSWZMC(w.name);
        		activity.waterStationLayer.showFeature(ws);
        	}else{
        		activity.shipLayer.showFeature(target);
        	}
        }
    }
}
