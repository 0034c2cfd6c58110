// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.TiledServiceLayer): the map view asks it for the tiles in view.
package com.esri.android.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.esri.core.geometry.Point;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class TiledServiceLayer extends Layer {
    private static final int CACHE_SIZE = 200;

    private volatile TileInfo tileInfo;
    /** "level/col/row" -> decoded tile; null marks a tile that could not be had. */
    private final Map<String, Bitmap> tiles = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > CACHE_SIZE;
        }
    });
    private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The url is dropped in this stub, while the real TiledServiceLayer keeps it as the layer's
     * service URL, which getUrl returns.
     */
    public TiledServiceLayer(String url) {
    }

    protected abstract byte[] getTile(int level, int col, int row) throws Exception;

    protected void setTileInfo(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
        changed();
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    public void clearTiles() {
        tiles.clear();
        changed();
    }

    /** The tile if already fetched; otherwise queues getTile on the service executor and returns null. */
    Bitmap tile(final int level, final int col, final int row) {
        final String key = level + "/" + col + "/" + row;
        if (tiles.containsKey(key)) {
            return tiles.get(key);
        }
        if (pending.add(key)) {
            getServiceExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        byte[] bytes = getTile(level, col, row);
                        if (bytes != null) {
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    } catch (Exception e) {
                        Log.w("TiledServiceLayer", "tile " + key, e);
                    }
                    tiles.put(key, bitmap);
                    pending.remove(key);
                    MapView m = map;
                    if (m != null) {
                        m.postInvalidate();
                    }
                }
            });
        }
        return null;
    }

    public static class TileInfo {
        private final Point origin;
        private final double[] scales;
        private final double[] resolutions;
        private final int dpi;
        private final int tileWidth;
        private final int tileHeight;

        /**
         * levels is ignored in this stub, while the real TileInfo stores it and returns it from
         * getLevels, which this stub does not have.
         */
        public TileInfo(Point origin, double[] scales, double[] resolutions, int levels, int dpi,
                int tileWidth, int tileHeight) {
            this.origin = origin;
            this.scales = scales;
            this.resolutions = resolutions;
            this.dpi = dpi;
            this.tileWidth = tileWidth;
            this.tileHeight = tileHeight;
        }

        public Point getOrigin() {
            return origin;
        }

        public double[] getScales() {
            return scales;
        }

        public double[] getResolutions() {
            return resolutions;
        }

        public int getDPI() {
            return dpi;
        }

        public int getTileWidth() {
            return tileWidth;
        }

        public int getTileHeight() {
            return tileHeight;
        }
    }
}
