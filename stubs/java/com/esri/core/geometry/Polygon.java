// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Polygon).
package com.esri.core.geometry;

public class Polygon extends MultiPath {

    @Override
    boolean isClosed() {
        return true;
    }
}
