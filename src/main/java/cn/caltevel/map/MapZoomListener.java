/*
 * After each zoom on a loaded map, posts a ZoomEvent flagged as a zoom and restores compass
 * auto-pan in locate state 2. It also refreshes the scale bar and leaves locate state 1 once the
 * map is zoomed out past a scale of 70000.
 */
package cn.caltevel.map;

import cn.caltevel.entity.ZoomEvent;

import com.esri.android.map.LocationDisplayManager.AutoPanMode;
import com.esri.android.map.event.OnZoomListener;

import de.greenrobot.event.EventBus;

class MapZoomListener implements OnZoomListener {
    final MapActivity activity;

    MapZoomListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void preAction(float pivotX, float pivotY, double factor) {
    }

    @Override
    public void postAction(float pivotX, float pivotY, double factor) {
        if (activity.mapView.isLoaded()) {
            // Scale is read once after the zoom. In state 1, a scale of 100000 switches the locate
            // mode from 1 to -1, while 50000 keeps it.
            double scale = activity.mapView.getScale();
            ZoomEvent event = new ZoomEvent();
            event.zoom = true;
            EventBus.getDefault().post(event);
            // locationManager stays null until MapReadyListener has handled initialization.
            if (activity.locationManager != null && activity.locateState == 2) {
                activity.locationManager.setAutoPanMode(AutoPanMode.COMPASS);
            }
            activity.updateScaleBar();
            if (scale > 70000 && activity.locateState == 1) {
                activity.switchLocateMode(1, -1);
            }
        }
    }
}
