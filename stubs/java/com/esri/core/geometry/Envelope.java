// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Envelope).
package com.esri.core.geometry;

public class Envelope extends Geometry {
    double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;

    public Envelope() {
    }

    public Envelope(double xmin, double ymin, double xmax, double ymax) {
        setCoords(xmin, ymin, xmax, ymax);
    }

    /**
     * Package-private in this stub, while the real Envelope offers setCoords as a public method.
     */
    void setCoords(double x1, double y1, double x2, double y2) {
        xmin = Math.min(x1, x2);
        ymin = Math.min(y1, y2);
        xmax = Math.max(x1, x2);
        ymax = Math.max(y1, y2);
    }

    /** Grows this envelope to hold the point (used while collecting vertices). */
    void merge(double x, double y) {
        if (isEmpty()) {
            setCoords(x, y, x, y);
        } else {
            setCoords(Math.min(xmin, x), Math.min(ymin, y), Math.max(xmax, x), Math.max(ymax, y));
        }
    }

    public double getXMin() {
        return xmin;
    }

    public double getYMin() {
        return ymin;
    }

    public double getXMax() {
        return xmax;
    }

    public double getYMax() {
        return ymax;
    }

    public Point getCenter() {
        return new Point((xmin + xmax) / 2, (ymin + ymax) / 2);
    }

    public boolean contains(Point p) {
        return !isEmpty() && p != null && p.x >= xmin && p.x <= xmax && p.y >= ymin && p.y <= ymax;
    }

    public boolean contains(Envelope e) {
        return !isEmpty() && e != null && !e.isEmpty()
                && e.xmin >= xmin && e.xmax <= xmax && e.ymin >= ymin && e.ymax <= ymax;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.setCoords(xmin, ymin, xmax, ymax);
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xmin);
    }
}
