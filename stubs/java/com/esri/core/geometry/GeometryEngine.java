// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.GeometryEngine): spherical Web Mercator (R = 6378137) and plane geometry.
package com.esri.core.geometry;

public class GeometryEngine {
    static final double R = 6378137.0;
    static final double MAX_LAT = 85.0511287798;

    /** Projects WGS84 longitude/latitude into sr. */
    public static Point project(double lon, double lat, SpatialReference sr) {
        return toSr(lon, lat, sr);
    }

    /** Projects every vertex from one reference to the other; the result has the input's type. */
    public static Geometry project(Geometry g, SpatialReference from, SpatialReference to) {
        if (g == null || from == null || to == null || from.isGeographic() == to.isGeographic()) {
            return g;
        }
        if (g instanceof Point) {
            return convert((Point) g, from, to);
        }
        if (g instanceof Envelope) {
            Envelope e = (Envelope) g;
            if (e.isEmpty()) {
                return new Envelope();
            }
            Point a = convert(new Point(e.xmin, e.ymin), from, to);
            Point b = convert(new Point(e.xmax, e.ymax), from, to);
            return new Envelope(a.x, a.y, b.x, b.y);
        }
        MultiPath m = (MultiPath) g;
        MultiPath r = m instanceof Polygon ? new Polygon() : new Polyline();
        for (int path = 0; path < m.getPathCount(); path++) {
            for (int i = m.getPathStart(path); i < m.getPathEnd(path); i++) {
                Point p = convert(m.points.get(i), from, to);
                if (i == m.getPathStart(path)) {
                    r.startPath(p);
                } else {
                    r.lineTo(p);
                }
            }
        }
        return r;
    }

    /** Circle (64 vertices) round a point; the distance is in the units of sr, unit is taken to be those. */
    public static Polygon buffer(Geometry g, SpatialReference sr, double distance, Unit unit) {
        Envelope e = new Envelope();
        g.queryEnvelope(e);
        Point c = e.getCenter();
        Polygon polygon = new Polygon();
        for (int i = 0; i < 64; i++) {
            double a = Math.PI * i / 32;
            Point p = new Point(c.x + distance * Math.cos(a), c.y + distance * Math.sin(a));
            if (i == 0) {
                polygon.startPath(p);
            } else {
                polygon.lineTo(p);
            }
        }
        return polygon;
    }

    /** Planar distance between the envelopes of the two geometries (exact for points). */
    public static double distance(Geometry a, Geometry b, SpatialReference sr) {
        Envelope ea = new Envelope(), eb = new Envelope();
        a.queryEnvelope(ea);
        b.queryEnvelope(eb);
        double dx = Math.max(0, Math.max(ea.xmin - eb.xmax, eb.xmin - ea.xmax));
        double dy = Math.max(0, Math.max(ea.ymin - eb.ymax, eb.ymin - ea.ymax));
        return Math.hypot(dx, dy);
    }

    /** Same type and same envelope (exact for points, the only geometries compared here). */
    public static boolean equals(Geometry a, Geometry b, SpatialReference sr) {
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        Envelope ea = new Envelope(), eb = new Envelope();
        a.queryEnvelope(ea);
        b.queryEnvelope(eb);
        return ea.xmin == eb.xmin && ea.ymin == eb.ymin && ea.xmax == eb.xmax && ea.ymax == eb.ymax;
    }

    /**
     * Wedge from the centre: semi-axis 1 east-west, semi-axis 2 north-south, both in metres on the
     * ground (unit null or metre). startDirection is in degrees from east, counter-clockwise; the
     * sweep runs clockwise from it.
     */
    public static Polygon geodesicSector(Point center, SpatialReference sr, double semiAxis1Length,
            double semiAxis2Length, double startDirection, double sweepAngle, LinearUnit unit) {
        Point c = convert(center, sr, SpatialReference.create(SpatialReference.WKID_WGS84));
        double metresPerDegLat = Math.PI * R / 180;
        double metresPerDegLon = metresPerDegLat * Math.cos(Math.toRadians(c.y));
        int steps = Math.max(2, (int) Math.ceil(Math.abs(sweepAngle) / 2));
        Polygon polygon = new Polygon();
        polygon.startPath(center);
        for (int i = 0; i <= steps; i++) {
            double a = Math.toRadians(startDirection - sweepAngle * i / steps);
            double lon = c.x + semiAxis1Length * Math.cos(a) / metresPerDegLon;
            double lat = c.y + semiAxis2Length * Math.sin(a) / metresPerDegLat;
            polygon.lineTo(toSr(lon, lat, sr));
        }
        return polygon;
    }

    private static Point convert(Point p, SpatialReference from, SpatialReference to) {
        if (from.isGeographic() == to.isGeographic()) {
            return new Point(p.x, p.y);
        }
        if (to.isGeographic()) {
            double lon = Math.toDegrees(p.x / R);
            double lat = Math.toDegrees(2 * Math.atan(Math.exp(p.y / R)) - Math.PI / 2);
            return new Point(lon, lat);
        }
        return toSr(p.x, p.y, to);
    }

    private static Point toSr(double lon, double lat, SpatialReference sr) {
        if (sr.isGeographic()) {
            return new Point(lon, lat);
        }
        double phi = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
        return new Point(R * Math.toRadians(lon), R * Math.log(Math.tan(Math.PI / 4 + phi / 2)));
    }
}
