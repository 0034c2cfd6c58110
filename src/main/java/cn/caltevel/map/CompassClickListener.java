/*
 * On a tap, turns both the north compass and its map view back to zero rotation. Nothing happens
 * while mapView is null.
 */
package cn.caltevel.map;

import android.view.View;

class CompassClickListener implements View.OnClickListener {
    final NorthCompass compass;

    CompassClickListener(NorthCompass compass) {
        this.compass = compass;
    }

    @Override
    public void onClick(View v) {
        if (compass.mapView != null) {
            compass.setRotationAngle(0.0);
            compass.mapView.setRotationAngle(0.0);
        }
    }
}
