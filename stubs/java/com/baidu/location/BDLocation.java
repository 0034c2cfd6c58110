// Stand-in for Baidu location's BDLocation: one fix taken from Android's LocationManager, in GCJ-02 as Baidu
// reports it when no coordinate type is set.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import cn.caltevel.utils.CoordOffset;
import cn.caltevel.utils.CoordTransform;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location fix;
	private final CoordOffset shift;

	BDLocation(Location fix) {
		this.fix = fix;
		shift = CoordTransform.isOutOfChina(fix.getLatitude(), fix.getLongitude()) ? new CoordOffset()
				: CoordTransform.calcOffset(fix.getLatitude(), fix.getLongitude());
	}

	/**
	 * Only these two types come out here; Baidu's client also reports failed and offline locates
	 * with codes of their own.
	 */
	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return fix.getLatitude() + shift.latOffset;
	}

	public double getLongitude() {
		return fix.getLongitude() + shift.lonOffset;
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	public double getAltitude() {
		return fix.getAltitude();
	}

	public float getSpeed() {
		return fix.getSpeed();
	}

	public float getDerect() {
		return fix.getBearing();
	}
}
