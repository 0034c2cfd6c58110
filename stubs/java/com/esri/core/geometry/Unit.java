// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Unit).
package com.esri.core.geometry;

public class Unit {

    /** 9001 (metre) gives a LinearUnit. */
    public static Unit create(int code) {
        return code == 9001 ? new LinearUnit() : new Unit();
    }
}
