// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.MultiPath, base of Polygon and Polyline).
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPath extends Geometry {
    final List<Point> points = new ArrayList<Point>();
    final List<Integer> starts = new ArrayList<Integer>();

    public void startPath(Point p) {
        starts.add(points.size());
        points.add(new Point(p.x, p.y));
    }

    public void lineTo(Point p) {
        if (starts.isEmpty()) {
            throw new IllegalStateException("lineTo before startPath");
        }
        points.add(new Point(p.x, p.y));
    }

    public void setEmpty() {
        points.clear();
        starts.clear();
    }

    public Point getPoint(int index) {
        Point p = points.get(index);
        return new Point(p.x, p.y);
    }

    public int getPathCount() {
        return starts.size();
    }

    public int getPathStart(int path) {
        return starts.get(path);
    }

    public int getPathEnd(int path) {
        return path + 1 < starts.size() ? starts.get(path + 1) : points.size();
    }

    /** Polygons count the closing segment of each ring. */
    boolean isClosed() {
        return false;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        Envelope e = new Envelope();
        for (Point p : points) {
            e.merge(p.x, p.y);
        }
        e.queryEnvelope(env);
    }

    @Override
    public boolean isEmpty() {
        return points.isEmpty();
    }

    @Override
    public double calculateLength2D() {
        double len = 0;
        for (int path = 0; path < starts.size(); path++) {
            int s = getPathStart(path), e = getPathEnd(path);
            for (int i = s + 1; i < e; i++) {
                len += Math.hypot(points.get(i).x - points.get(i - 1).x, points.get(i).y - points.get(i - 1).y);
            }
            if (isClosed() && e - s > 2) {
                len += Math.hypot(points.get(s).x - points.get(e - 1).x, points.get(s).y - points.get(e - 1).y);
            }
        }
        return len;
    }
}
