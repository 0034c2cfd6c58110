/*
 * Receives GPS callbacks from the map's location display and uses them to turn the activity's
 * baiduClient locator on and off as a fallback. Fixes are passed to the activity, and once enough
 * have arrived they stop the fallback. A disabled provider, or an out-of-service or temporarily
 * unavailable status, starts the fallback if it isn't running. An available status stops it.
 */
package cn.caltevel.map;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import cn.caltevel.utils.AppLogger;

class GpsLocationListener implements LocationListener {
    final MapReadyListener owner;

    GpsLocationListener(MapReadyListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.activity.updateLocation(location);
        // The check runs before the increment, so the fix that raises pendingState from 5 to 6
        // does not stop the client, but the next one does. Every later fix stops it again.
        if (owner.activity.pendingState > 5) {
            owner.activity.baiduClient.stop();
            AppLogger.logError("当前GPS定位成功,关闭百度定位");
        }
        owner.activity.pendingState++;
    }

    @Override
    public void onProviderDisabled(String provider) {
        AppLogger.logError("关闭GPS,开启百度定位");
        if (!owner.activity.baiduClient.isStarted()) {
            owner.activity.baiduClient.start();
        }
    }

    /**
     * Nothing happens when GPS is re-enabled; the fallback keeps running until fixes pass the
     * counter or an AVAILABLE status arrives.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                AppLogger.logError("当前GPS状态为服务区外状态,开启百度定位");
                if (!owner.activity.baiduClient.isStarted()) {
                    owner.activity.baiduClient.start();
                }
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                AppLogger.logError("当前GPS状态为暂停服务状态,开启百度定位");
                if (!owner.activity.baiduClient.isStarted()) {
                    owner.activity.baiduClient.start();
                }
                break;
            case LocationProvider.AVAILABLE:
                AppLogger.logError("当前GPS状态为可见状态,关闭百度定位");
                owner.activity.baiduClient.stop();
                break;
        }
    }
}
