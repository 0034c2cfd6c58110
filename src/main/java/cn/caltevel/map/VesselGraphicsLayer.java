/*
 * Graphics layer holding the own-ship marker together with its heading sector, speed trail and
 * arrow. drawVessel is the entry point. If the ship symbols exist, it queues a VesselDrawTask on
 * the layer's service executor; otherwise it first queues a SymbolLoadTask that builds them and
 * then queues the draw. Draw tasks place graphics through setOrAddGraphic, which keeps the id of
 * each of the four graphics so later draws update them in place. clearGraphics removes everything
 * except the ship.
 */
package cn.caltevel.map;

import android.location.Location;
import android.util.DisplayMetrics;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

public class VesselGraphicsLayer extends GraphicsLayer {
    /**
     * These are passed as the third Graphic argument for the ship, sector, trail and arrow
     * respectively. They are separate from the kind codes that setOrAddGraphic switches on.
     */
    static int SHIP_GRAPHIC_ID = 99;
    static int SECTOR_GRAPHIC_ID = 98;
    static int TRAIL_GRAPHIC_ID = 96;
    static int ARROW_GRAPHIC_ID = 97;
    public static int ICON_SIZE = 50;
    /**
     * Ids returned by addGraphic. They are 0 until the first add, and after a ship add clears the
     * layer they stay stale until that graphic is added again.
     */
    int shipGraphicIndex = 0;
    int sectorGraphicIndex = 0;
    int trailGraphicIndex = 0;
    int arrowGraphicIndex = 0;
    /**
     * ARGB values: the outline is opaque, while the fill shares its RGB with alpha 0x26, about 15%
     * opacity.
     */
    int outlineColor = 0XFF0073E5;
    int fillColor = 0X260073E5;
    PictureMarkerSymbol shipSymbol;
    PictureMarkerSymbol shipSymbolAlt;
    PictureMarkerSymbol arrowSymbol;
    MapView mapView;
    MapActivity activity;
    NorthCompass compass;
    String iconBasePath;
    DisplayMetrics metrics;

    public VesselGraphicsLayer(MapView mapView, MapActivity activity, DisplayMetrics metrics, NorthCompass compass) {
        this.mapView = mapView;
        this.activity = activity;
        this.metrics = metrics;
        this.compass = compass;
        chooseIconPath(metrics);
    }

    public void chooseIconPath(DisplayMetrics metrics) {
        StringBuilder pathBuilder = new StringBuilder("/cn/caltevel/res/");
        // Picks a density folder, with anything above xxhdpi reusing xxhdpi. For example,
        // densityDpi 320 gives "/cn/caltevel/res/xhdpi/".
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            pathBuilder.append("mdpi");
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            pathBuilder.append("hdpi");
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            pathBuilder.append("xhdpi");
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            pathBuilder.append("xxhdpi");
        } else {
            pathBuilder.append("xxhdpi");
        }
        iconBasePath = pathBuilder.append("/").toString();
    }

    /**
     * Symbols load off the calling thread; addAfterLoad decides whether a draw follows the load.
     */
    public void loadIconsAndDraw(boolean addAfterLoad, Point point, Location location, int bearingMode) {
        getServiceExecutor().submit(new SymbolLoadTask(this, addAfterLoad, point, location, bearingMode));
    }

    public void drawVessel(Point point, Location location, int bearingMode) {
        if (shipSymbol != null) {
            submitDrawTask(point, location, bearingMode);
        } else {
            loadIconsAndDraw(true, point, location, bearingMode);
        }
    }

    final void submitDrawTask(Point point, Location location, int bearingMode) {
        getServiceExecutor().submit(new VesselDrawTask(this, point, bearingMode, location));
    }

    public void clearGraphics() {
        removeGraphic(sectorGraphicIndex);
        removeGraphic(trailGraphicIndex);
        removeGraphic(arrowGraphicIndex);
        mapView.invalidate();
    }

    // Kind 10 is the ship (clears the layer first), 21 the view sector, 20 the speed trail, 40 the arrow.
    void setOrAddGraphic(int index, int id, Graphic graphic) {
        try {
            if (getGraphic(index) == null) {
                if (id == 10) {
                    // Adding the ship empties the layer first. The stored sector, trail and arrow
                    // ids then stop resolving, and those graphics are added anew on their next
                    // draw.
                    removeAll();
                    shipGraphicIndex = addGraphic(graphic);
                } else if (id == 21) {
                    sectorGraphicIndex = addGraphic(graphic);
                } else if (id == 20) {
                    trailGraphicIndex = addGraphic(graphic);
                } else if (id == 40) {
                    arrowGraphicIndex = addGraphic(graphic);
                }
            } else {
                updateGraphic(index, graphic);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
