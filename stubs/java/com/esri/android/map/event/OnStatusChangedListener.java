// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.event.OnStatusChangedListener).
package com.esri.android.map.event;

public interface OnStatusChangedListener {
    enum STATUS { INITIALIZED }

    void onStatusChanged(Object source, STATUS status);
}
