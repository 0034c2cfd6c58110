// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Line).
package com.esri.core.geometry;

public class Line extends Geometry {
    Point start = new Point();
    Point end = new Point();

    public void setStart(Point p) {
        start = new Point(p.x, p.y);
    }

    public void setEnd(Point p) {
        end = new Point(p.x, p.y);
    }

    @Override
    public double calculateLength2D() {
        return Math.hypot(end.x - start.x, end.y - start.y);
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.setCoords(start.x, start.y, end.x, end.y);
    }

    @Override
    public boolean isEmpty() {
        return start.isEmpty() || end.isEmpty();
    }
}
