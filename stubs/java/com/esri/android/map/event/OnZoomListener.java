// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.event.OnZoomListener).
package com.esri.android.map.event;

public interface OnZoomListener {
    void preAction(float pivotX, float pivotY, double factor);

    void postAction(float pivotX, float pivotY, double factor);
}
