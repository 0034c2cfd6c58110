/*
 * Keeps the north compass in step with the map during pinch gestures. After each pointer move, it
 * copies the map view's current rotation angle onto the compass. The other five callbacks do
 * nothing, so only moves, not presses or releases, change the compass.
 */
package cn.caltevel.map;

import com.esri.android.map.event.OnPinchListener;

class CompassPinchListener implements OnPinchListener {
    final NorthCompass compass;

    CompassPinchListener(NorthCompass compass) {
        this.compass = compass;
    }

    @Override
    public void prePointersMove(float v,float v2,float v3,float v4,double v5){
    }
    @Override
    public void prePointersDown(float v,float v2,float v3,float v4,double v5){
    }
    @Override
    public void prePointersUp(float v,float v2,float v3,float v4,double v5){
    }

    @Override
    public void postPointersMove(float v,float v2,float v3,float v4,double v5){
        //旋转指南针
        compass.setRotationAngle(compass.mapView.getRotationAngle());
    }
    @Override
    public void postPointersDown(float v,float v2,float v3,float v4,double v5){
    }
    @Override
    public void postPointersUp(float v,float v2,float v3,float v4,double v5){
    }
}
