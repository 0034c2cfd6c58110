// Stand-in for Baidu location's BDLocation: one fix taken from Android's LocationManager.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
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
