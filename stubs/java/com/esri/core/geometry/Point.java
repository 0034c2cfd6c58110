// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Point).
package com.esri.core.geometry;

public class Point extends Geometry {
    double x = Double.NaN;
    double y = Double.NaN;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.setCoords(x, y, x, y);
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }
}
