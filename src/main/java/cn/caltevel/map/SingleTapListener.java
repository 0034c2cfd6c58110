/*
 * Routes a single map tap to the first map layer that selects something at that spot.
 */
package cn.caltevel.map;

import com.esri.android.map.event.OnSingleTapListener;

class SingleTapListener implements OnSingleTapListener  {
	final MapActivity activity;
	
	SingleTapListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleTap(float x, float y) {
		// Taps before the map loads, or while a ship track is shown, do nothing.
		if (!activity.mapView.isLoaded())
			return;
		
		if(ShipTrackLayer.isTracking)
		{
			return ;
		}
		
		// Layers are asked in fixed order, AIS first and diary last. The first whose selectAt
		// returns true takes the tap, and later layers are not asked.
		if (activity.aisLayer.selectAt(x, y))
			return;
		if (activity.navigationLayer.selectAt(x, y))
			return;
		if (activity.portLayer.selectAt(x, y))
			return;
		if (activity.waterStationLayer.selectAt(x, y))
			return;
		if (activity.pointLayer.selectAt(x, y))
			return;
		if (activity.jgdLayer.selectAt(x, y))
			return;
		if (activity.diaryLayer.selectAt(x, y))
			return;
	}
}
