// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Unit).
package com.esri.core.geometry;

public class Unit {
    final int code;

    Unit(int code) {
        this.code = code;
    }

    /** 9001 (metre) gives a LinearUnit. */
    public static Unit create(int code) {
        return code == 9001 ? new LinearUnit(code) : new Unit(code);
    }
}
