// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.SpatialReference): 102100 (Web Mercator) and 4326 (WGS84).
package com.esri.core.geometry;

public class SpatialReference {
    static final int WKID_WGS84 = 4326;
    final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    /** Metres (9001) for projected references, degrees (9102) for 4326. */
    public Unit getUnit() {
        return Unit.create(wkid == WKID_WGS84 ? 9102 : 9001);
    }

    boolean isGeographic() {
        return wkid == WKID_WGS84;
    }
}
