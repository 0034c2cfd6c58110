/*
 * Receives fixes from the Baidu location SDK and converts their coordinates with
 * CoordTransform.gcj02ToWgs84. It then copies them into an Android Location and passes it to
 * MapActivity.updateLocation once the map view is loaded.
 */
package cn.caltevel.map;

import android.location.Location;
import android.location.LocationManager;

import cn.caltevel.utils.CoordOffset;
import cn.caltevel.utils.CoordTransform;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class BaiduLocationReceiver implements BDLocationListener {

	final MapActivity activity;

	public BaiduLocationReceiver(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only network, GPS and type 68 results are used, and any other type is dropped. The
		// provider is set to GPS only for GPS fixes.
		int t = location.getLocType();
		if (t == BDLocation.TypeNetWorkLocation
				|| t == BDLocation.TypeGpsLocation || t == 68) {
			Location l = null;

			// 处理坐标
			if (t == BDLocation.TypeGpsLocation) {
				l = new Location(LocationManager.GPS_PROVIDER);
			} else {
				l = new Location(LocationManager.NETWORK_PROVIDER);
			}

			// 校正
			CoordOffset offset = CoordTransform.gcj02ToWgs84(
					location.getLatitude(), location.getLongitude());

			l.setLatitude(offset.latOffset);
			l.setLongitude(offset.lonOffset);
			l.setAccuracy(location.getRadius());
			l.setAltitude(location.getAltitude());
			l.setSpeed(location.getSpeed());
			l.setBearing(location.getDerect());
			l.setAltitude(MapActivity.noAltitude);

			// Fixes that arrive before the map view exists or finishes loading are discarded, not
			// queued.
			if (activity.mapView != null) {
				if (activity.mapView.isLoaded()) {
					activity.updateLocation(l);
				}
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
	}

}
