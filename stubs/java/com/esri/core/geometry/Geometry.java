// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Geometry).
package com.esri.core.geometry;

public abstract class Geometry {

    public abstract void queryEnvelope(Envelope env);

    public abstract boolean isEmpty();

    public double calculateLength2D() {
        return 0;
    }
}
