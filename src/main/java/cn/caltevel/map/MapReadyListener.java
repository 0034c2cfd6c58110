/*
 * Finishes map setup when the activity's map view reports INITIALIZED; other sources and statuses
 * are ignored. It centres and scales the map, bounds the zoom resolutions, reveals the map
 * controls and, while the tip preference is set, shows the first-run hint overlay. It then
 * configures and starts GPS through the map's location display, starts the activity's other
 * location client, requests the point layer's features and handles the launch intent. Because
 * locationManager is assigned only here, MapZoomListener checks it for null.
 */
package cn.caltevel.map;

import android.view.View;
import android.widget.ImageView;

import cn.caltevel.R;
import cn.caltevel.utils.PreferenceUtils;

import com.esri.android.map.LocationDisplayManager.AutoPanMode;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

class MapReadyListener implements OnStatusChangedListener {
    final MapActivity activity;

    MapReadyListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(Object source, STATUS status) {
        if (source == activity.mapView && status == STATUS.INITIALIZED) {
            // The longitude/latitude pair is projected into the map's own spatial reference before
            // centring, since centerAt works in map coordinates.
            Point point = (Point) GeometryEngine.project(114.29652247568839,
                    30.58818909714667, activity.mapView.getSpatialReference());

            activity.mapView.centerAt(point, false);
            activity.mapView.setScale(18489297.737236);
            // Resolution is in map units per pixel, so zooming out stops at 900 and zooming in
            // stops at about 0.994.
            activity.mapView.setMaxResolution(900);
            activity.mapView.setMinResolution(0.9943285668550503);
            activity.locateButton.setVisibility(View.VISIBLE);
            activity.locateContainer.setVisibility(View.VISIBLE);
            activity.overlayView.setVisibility(View.GONE);
            activity.scaleBar.setVisibility(View.VISIBLE);
            activity.switchIcon.setVisibility(View.VISIBLE);
            activity.compass.setVisibility(View.VISIBLE);
            activity.addBzView.setVisibility(View.VISIBLE);
            if (PreferenceUtils.getFirstInTip(activity.mContext)) {
                // The stub is inflated only on this first-run path, so the hint views exist only
                // while the tip preference is true.
                final View iView = activity.stubView.inflate();
                final ImageView iv1 = (ImageView) iView.findViewById(R.id.iamgeView1);
                final ImageView iv2 = (ImageView) iView.findViewById(R.id.iamgeView2);
                final ImageView iv3 = (ImageView) iView.findViewById(R.id.iamgeView3);
                final ImageView iv4 = (ImageView) iView.findViewById(R.id.iamgeView4);
                final ImageView iv5 = (ImageView) iView.findViewById(R.id.iamgeView5);
                iView.setOnClickListener(new HintClickListener(this, iView, iv1, iv2, iv3, iv4, iv5));
                activity.portLayer.refresh();
            }
            activity.updateScaleBar();
            activity.locationManager = activity.mapView.getLocationDisplayManager();
            activity.locationManager.setAutoPanMode(AutoPanMode.OFF);
            activity.locationManager.setAllowNetworkLocation(false);
            activity.locationManager.setUseCourseSymbolOnMovement(false);
            activity.locationManager.setShowPings(false);
            // GPS fixes and provider status go to GpsLocationListener, which also toggles the
            // baiduClient fallback. The display itself draws nothing, because the location, pings
            // and accuracy circle are all turned off.
            activity.locationManager.setLocationListener(new GpsLocationListener(this));
            activity.locationManager.setAccuracyCircleOn(false);
            activity.locationManager.setShowLocation(false);
            activity.locationManager.start();
            activity.startLocationClient();
            activity.pointLayer.requestFeatures(null, activity.mapView.getMaxExtent(), false);
            activity.showIntent(activity.getIntent());
        }
    }
}
