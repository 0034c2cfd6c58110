// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.MapView): extent, scale and rotation, events, tile and graphic drawing.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.esri.android.map.event.OnPinchListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map units are metres (102100). scale = resolution (map units per pixel) x 96 dpi x 39.37 in/m.
 * A positive rotation angle turns the map counter-clockwise on the screen.
 */
public class MapView extends View {
    private static final double SCALE_PER_RESOLUTION = 96 * 39.37;
    private static final double WORLD = 20037508.342789;

    final List<Layer> layers = new CopyOnWriteArrayList<Layer>();
    private SpatialReference spatialReference = SpatialReference.create(102100);
    private volatile double centerX = Double.NaN, centerY = Double.NaN, resolution = Double.NaN, rotation;
    private double minResolution = 0, maxResolution = Double.MAX_VALUE;
    private volatile boolean loaded;
    private boolean initPosted;
    private OnStatusChangedListener statusListener;
    OnSingleTapListener singleTapListener;
    OnZoomListener zoomListener;
    OnPinchListener pinchListener;
    private LocationDisplayManager locationDisplayManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Runnable tileRequest = new Runnable() {
        @Override
        public void run() {
            for (Layer layer : layers) {
                if (layer instanceof TiledServiceLayer) {
                    tiles((TiledServiceLayer) layer, null);
                }
            }
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new MapOnTouchListener(context, this));
    }

    public int addLayer(Layer layer) {
        if (layers.isEmpty() && layer.getSpatialReference() != null) {
            spatialReference = layer.getSpatialReference();
        }
        layers.add(layer);
        layer.map = this;
        refresh();
        return layers.size() - 1;
    }

    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** Full extent of the first layer that has one, else the Web Mercator world. */
    public Envelope getMaxExtent() {
        for (Layer layer : layers) {
            if (layer.fullExtent != null) {
                return layer.fullExtent;
            }
        }
        return new Envelope(-WORLD, -WORLD, WORLD, WORLD);
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public OnSingleTapListener getOnSingleTapListener() {
        return singleTapListener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnPinchListener(OnPinchListener listener) {
        pinchListener = listener;
    }

    public LocationDisplayManager getLocationDisplayManager() {
        if (locationDisplayManager == null) {
            locationDisplayManager = new LocationDisplayManager(this);
        }
        return locationDisplayManager;
    }

    public Point getCenter() {
        return new Point(centerX, centerY);
    }

    public void centerAt(Point center, boolean animated) {
        // The animated flag is ignored and the centre jumps at once, while ArcGIS Runtime animates
        // the move when the flag is true.
        centerX = center.getX();
        centerY = center.getY();
        refresh();
    }

    public double getScale() {
        return resolution * SCALE_PER_RESOLUTION;
    }

    public void setScale(double scale) {
        zoomTo(scale / SCALE_PER_RESOLUTION, getWidth() / 2f, getHeight() / 2f);
    }

    public void zoomToScale(Point center, double scale) {
        centerAt(center, false);
        setScale(scale);
    }

    /** Fits the geometry's envelope into the view; called off the main thread it runs there later. */
    public void setExtent(final Geometry geometry) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setExtent(geometry);
                }
            });
            return;
        }
        Envelope env = new Envelope();
        geometry.queryEnvelope(env);
        if (env.isEmpty()) {
            return;
        }
        centerAt(env.getCenter(), false);
        double fit = getWidth() > 0 ? Math.max((env.getXMax() - env.getXMin()) / getWidth(),
                (env.getYMax() - env.getYMin()) / getHeight()) : 0;
        if (fit > 0) {
            zoomTo(fit, getWidth() / 2f, getHeight() / 2f);
        }
    }

    /** Limits later zooms out; the current resolution is left as it is. */
    public void setMaxResolution(double res) {
        maxResolution = res;
    }

    /** Limits later zooms in; the current resolution is left as it is. */
    public void setMinResolution(double res) {
        minResolution = res;
    }

    public double getRotationAngle() {
        return rotation;
    }

    public void setRotationAngle(double degrees) {
        rotation = degrees;
        refresh();
    }

    /** Map point under screen point (x, y). */
    public Point toMapPoint(float x, float y) {
        double a = Math.toRadians(rotation);
        double dx = x - getWidth() / 2.0, dy = y - getHeight() / 2.0;
        double vx = dx * Math.cos(a) - dy * Math.sin(a);
        double vy = dx * Math.sin(a) + dy * Math.cos(a);
        return new Point(centerX + vx * resolution, centerY - vy * resolution);
    }

    /** Screen point of a map point. */
    public Point toScreenPoint(Point p) {
        double a = Math.toRadians(rotation);
        double vx = (p.getX() - centerX) / resolution, vy = (centerY - p.getY()) / resolution;
        return new Point(getWidth() / 2.0 + vx * Math.cos(a) + vy * Math.sin(a),
                getHeight() / 2.0 - vx * Math.sin(a) + vy * Math.cos(a));
    }

    /** The screen's four corners in map units. */
    public Polygon getExtent() {
        Polygon polygon = new Polygon();
        polygon.startPath(toMapPoint(0, 0));
        polygon.lineTo(toMapPoint(getWidth(), 0));
        polygon.lineTo(toMapPoint(getWidth(), getHeight()));
        polygon.lineTo(toMapPoint(0, getHeight()));
        return polygon;
    }

    /**
     * Sets the resolution, keeping the map point under (px, py) in place; it goes no further out
     * than the max resolution and no further in than the min one (or than the current one, if that
     * is already beyond). Once loaded, each zoom fires the zoom listener, also one that keeps the
     * resolution (a zoomToScale that only moves the centre).
     */
    void zoomTo(double res, float px, float py) {
        double old = resolution;
        if (Double.isNaN(old) || Double.isNaN(centerX) || getWidth() == 0) {
            resolution = Math.max(minResolution, Math.min(maxResolution, res));
            refresh();
            return;
        }
        res = Math.max(Math.min(minResolution, old), Math.min(Math.max(maxResolution, old), res));
        if (Double.isNaN(res)) {
            return;
        }
        double factor = old / res;
        OnZoomListener listener = loaded ? zoomListener : null;
        if (listener != null) {
            listener.preAction(px, py, factor);
        }
        Point anchor = toMapPoint(px, py);
        resolution = res;
        Point moved = toMapPoint(px, py);
        centerX += anchor.getX() - moved.getX();
        centerY += anchor.getY() - moved.getY();
        refresh();
        if (listener != null) {
            listener.postAction(px, py, factor);
        }
    }

    /** Zooms in by factor (out if below 1) about screen point (px, py). */
    void zoomBy(double factor, float px, float py) {
        zoomTo(resolution / factor, px, py);
    }

    /** Moves the map with a drag of (dx, dy) screen pixels. */
    void panBy(float dx, float dy) {
        Point c = toMapPoint(getWidth() / 2f - dx, getHeight() / 2f - dy);
        centerAt(c, false);
    }

    /** Redraws and asks the tiled layers for the tiles in view; callable from any thread. */
    void refresh() {
        removeCallbacks(tileRequest);
        post(tileRequest);
        postInvalidate();
    }

    /** First layout: fits the max extent if nothing was set, then INITIALIZED once, posted after the layout pass. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        Envelope max = getMaxExtent();
        if (Double.isNaN(centerX)) {
            centerX = max.getCenter().getX();
            centerY = max.getCenter().getY();
        }
        if (Double.isNaN(resolution)) {
            resolution = Math.max(minResolution, Math.min(maxResolution, Math.max(
                    (max.getXMax() - max.getXMin()) / w, (max.getYMax() - max.getYMin()) / h)));
        }
        refresh();
        if (!initPosted) {
            initPosted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    if (statusListener != null) {
                        statusListener.onStatusChanged(MapView.this, OnStatusChangedListener.STATUS.INITIALIZED);
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEC, 0xEF));
        if (Double.isNaN(resolution) || Double.isNaN(centerX) || getWidth() == 0) {
            return;
        }
        canvas.save();
        canvas.rotate((float) -rotation, getWidth() / 2f, getHeight() / 2f);
        double scale = getScale();
        for (Layer layer : layers) {
            if (!layer.showsAt(scale)) {
                continue;
            }
            if (layer instanceof TiledServiceLayer) {
                tiles((TiledServiceLayer) layer, canvas);
            } else if (layer instanceof GraphicsLayer) {
                for (Graphic g : ((GraphicsLayer) layer).drawList()) {
                    draw(canvas, g);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Walks the tiles of the level nearest the current resolution that cover the view (within the
     * layer's full extent): draws those fetched when canvas is given, and queues the others.
     */
    private void tiles(TiledServiceLayer layer, Canvas canvas) {
        TiledServiceLayer.TileInfo info = layer.getTileInfo();
        if (info == null || !layer.showsAt(getScale()) || getWidth() == 0 || Double.isNaN(resolution)) {
            return;
        }
        double[] res = info.getResolutions();
        int level = 0;
        for (int i = 1; i < res.length; i++) {
            if (Math.abs(Math.log(res[i] / resolution)) < Math.abs(Math.log(res[level] / resolution))) {
                level = i;
            }
        }
        double tw = info.getTileWidth() * res[level], th = info.getTileHeight() * res[level];
        Envelope view = new Envelope();
        getExtent().queryEnvelope(view);
        double xmin = view.getXMin(), ymin = view.getYMin(), xmax = view.getXMax(), ymax = view.getYMax();
        Envelope full = layer.fullExtent;
        if (full != null) {
            xmin = Math.max(xmin, full.getXMin());
            ymin = Math.max(ymin, full.getYMin());
            xmax = Math.min(xmax, full.getXMax());
            ymax = Math.min(ymax, full.getYMax());
        }
        Point o = info.getOrigin();
        int c0 = (int) Math.max(0, Math.floor((xmin - o.getX()) / tw));
        int c1 = (int) Math.floor((xmax - o.getX()) / tw);
        int r0 = (int) Math.max(0, Math.floor((o.getY() - ymax) / th));
        int r1 = (int) Math.floor((o.getY() - ymin) / th);
        for (int row = r0; row <= r1; row++) {
            for (int col = c0; col <= c1; col++) {
                Bitmap bitmap = layer.tile(level, col, row);
                if (canvas != null && bitmap != null) {
                    double x = o.getX() + col * tw, y = o.getY() - row * th;
                    canvas.drawBitmap(bitmap, null, new RectF(Math.round(viewX(x)), Math.round(viewY(y)),
                            Math.round(viewX(x + tw)), Math.round(viewY(y - th))), paint);
                }
            }
        }
    }

    private void draw(Canvas canvas, Graphic g) {
        Geometry geometry = g.getGeometry();
        Symbol symbol = g.getSymbol();
        float density = getResources().getDisplayMetrics().density;
        if (geometry instanceof Point && !geometry.isEmpty()) {
            Point p = (Point) geometry;
            float x = viewX(p.getX()), y = viewY(p.getY());
            if (symbol instanceof PictureMarkerSymbol) {
                PictureMarkerSymbol pms = (PictureMarkerSymbol) symbol;
                RectF r = markerRect(pms, x, y);
                canvas.save();
                canvas.rotate(pms.getAngle(), x, y);
                pms.getDrawable().setBounds(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
                pms.getDrawable().draw(canvas);
                canvas.restore();
            } else if (symbol instanceof SimpleMarkerSymbol) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(((SimpleMarkerSymbol) symbol).getColor());
                canvas.drawCircle(x, y, ((SimpleMarkerSymbol) symbol).getSize() * density / 2, paint);
            }
        } else if (geometry instanceof MultiPath) {
            Path path = path((MultiPath) geometry);
            SimpleLineSymbol line = symbol instanceof SimpleLineSymbol ? (SimpleLineSymbol) symbol : null;
            if (symbol instanceof SimpleFillSymbol && geometry instanceof Polygon) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(((SimpleFillSymbol) symbol).getColor());
                canvas.drawPath(path, paint);
                line = ((SimpleFillSymbol) symbol).getOutline();
            }
            if (line != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth() * density);
                canvas.drawPath(path, paint);
            }
        }
    }

    /** Whether screen point (x, y) lies within tolerance pixels of where the graphic is drawn. */
    boolean hits(Graphic g, float x, float y, int tolerance) {
        Geometry geometry = g.getGeometry();
        if (geometry == null || geometry.isEmpty()) {
            return false;
        }
        Point tap = toMapPoint(x, y);
        float vx = viewX(tap.getX()), vy = viewY(tap.getY());
        RectF r;
        if (geometry instanceof Point && g.getSymbol() instanceof PictureMarkerSymbol) {
            r = markerRect((PictureMarkerSymbol) g.getSymbol(), viewX(((Point) geometry).getX()), viewY(((Point) geometry).getY()));
        } else {
            Envelope e = new Envelope();
            geometry.queryEnvelope(e);
            r = new RectF(viewX(e.getXMin()), viewY(e.getYMax()), viewX(e.getXMax()), viewY(e.getYMin()));
        }
        r.inset(-tolerance, -tolerance);
        return r.contains(vx, vy);
    }

    private RectF markerRect(PictureMarkerSymbol pms, float x, float y) {
        Drawable d = pms.getDrawable();
        float density = getResources().getDisplayMetrics().density;
        float w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 20 * density;
        float h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 20 * density;
        float top = y - h / 2 - pms.getOffsetY() * density;
        return new RectF(x - w / 2, top, x + w / 2, top + h);
    }

    private Path path(MultiPath m) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        for (int p = 0; p < m.getPathCount(); p++) {
            for (int i = m.getPathStart(p); i < m.getPathEnd(p); i++) {
                Point pt = m.getPoint(i);
                if (i == m.getPathStart(p)) {
                    path.moveTo(viewX(pt.getX()), viewY(pt.getY()));
                } else {
                    path.lineTo(viewX(pt.getX()), viewY(pt.getY()));
                }
            }
            if (m instanceof Polygon) {
                path.close();
            }
        }
        return path;
    }

    /** x of a map point on the unrotated view (onDraw rotates the canvas). */
    private float viewX(double x) {
        return (float) (getWidth() / 2.0 + (x - centerX) / resolution);
    }

    private float viewY(double y) {
        return (float) (getHeight() / 2.0 - (y - centerY) / resolution);
    }
}
