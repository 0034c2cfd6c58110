// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.Layer).
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Layer {
    private static final AtomicLong HANDLES = new AtomicLong();

    protected long nativeHandle;
    /** One background thread per layer (ended when idle): tasks and tile fetches run in the order submitted. */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "layer-" + Layer.this.getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }
    });

    {
        executor.allowCoreThreadTimeOut(true);
    }
    private volatile SpatialReference spatialReference;
    volatile Envelope fullExtent;
    volatile boolean initialized;
    volatile boolean visible = true;
    volatile double minScale;
    volatile MapView map;

    /**
     * This gives only the next number of a process-wide counter; in ArcGIS the handle names a
     * native layer, and none exists here.
     */
    protected long create() {
        return HANDLES.incrementAndGet();
    }

    public long getID() {
        return nativeHandle;
    }

    protected void initLayer() {
        initialized = true;
        changed();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public ExecutorService getServiceExecutor() {
        return executor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    /** The layer is drawn only at map scales up to this one (0: any). */
    public void setMinScale(double minScale) {
        this.minScale = minScale;
        changed();
    }

    protected void setDefaultSpatialReference(SpatialReference sr) {
        spatialReference = sr;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    protected void setFullExtent(Envelope extent) {
        fullExtent = extent;
    }

    protected void setCredentials(UserCredentials credentials) {
    }

    boolean showsAt(double scale) {
        return visible && (minScale <= 0 || scale <= minScale);
    }

    void changed() {
        MapView m = map;
        if (m != null) {
            m.refresh();
        }
    }
}
