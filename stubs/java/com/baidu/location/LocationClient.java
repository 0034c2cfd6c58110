// Stand-in for Baidu location's LocationClient: hands GPS and network fixes from Android's LocationManager to its listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started;
	private final LocationListener relay = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			BDLocation l = new BDLocation(fix);
			for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(l);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started) return;
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// The interval is fixed at 1000 ms per provider; Baidu's client takes it from
			// LocationClientOption, and this stub has no setter for that.
			if (manager.getAllProviders().contains(p)) manager.requestLocationUpdates(p, 1000, 0, relay, Looper.getMainLooper());
		}
		started = true;
	}

	public void stop() {
		manager.removeUpdates(relay);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
