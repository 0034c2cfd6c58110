// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.LocationDisplayManager): hands Android LocationManager fixes to the listener set on it; draws no location symbol.
package com.esri.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.esri.core.geometry.GeometryEngine;

public class LocationDisplayManager {
    /**
     * ArcGIS Runtime also has LOCATION and NAVIGATION auto-pan modes; this stub offers only these
     * two.
     */
    public enum AutoPanMode { OFF, COMPASS }

    private final MapView map;
    private LocationListener listener;
    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private boolean allowNetworkLocation = true;
    private final LocationListener relay = new Relay();

    LocationDisplayManager(MapView map) {
        this.map = map;
    }

    /** Any mode but OFF centres the map on each fix. */
    public void setAutoPanMode(AutoPanMode mode) {
        autoPanMode = mode;
    }

    public void setAllowNetworkLocation(boolean allow) {
        allowNetworkLocation = allow;
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    // The display options below have nothing to draw here.
    public void setUseCourseSymbolOnMovement(boolean use) {
    }

    public void setShowPings(boolean show) {
    }

    public void setAccuracyCircleOn(boolean on) {
    }

    public void setShowLocation(boolean show) {
    }

    /** Asks for GPS fixes (and network ones, if allowed) on the main looper. */
    public void start() {
        LocationManager lm = locationManager();
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.getAllProviders().contains(provider)
                        && (allowNetworkLocation || !LocationManager.NETWORK_PROVIDER.equals(provider))) {
                    lm.requestLocationUpdates(provider, 1000, 0, relay, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.w("LocationDisplayManager", "no location permission", e);
        }
    }

    public void stop() {
        locationManager().removeUpdates(relay);
    }

    private LocationManager locationManager() {
        return (LocationManager) map.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private class Relay implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // COMPASS here only centres the map on each fix, while in ArcGIS Runtime it also turns
            // the map to the device heading.
            if (autoPanMode != AutoPanMode.OFF) {
                map.centerAt(GeometryEngine.project(location.getLongitude(), location.getLatitude(),
                        map.getSpatialReference()), true);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null) {
                listener.onProviderDisabled(provider);
            }
        }
    }
}
