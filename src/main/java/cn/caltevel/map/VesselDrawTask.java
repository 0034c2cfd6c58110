/*
 * Draws the own-ship marker on the VesselGraphicsLayer and, in mode 1, its heading graphics. In
 * mode 1 the compass and map rotate to the GPS bearing and a sector is drawn around the ship. At
 * 0.5 m/s or more, a speed-scaled trail is added with an arrow at one corner of its envelope;
 * below that, trail and arrow are removed. Each graphic goes through setOrAddGraphic with the
 * index kept on the layer. After the ship is drawn, a delayed task swaps it to the alternate
 * symbol.
 */
package cn.caltevel.map;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;

import cn.caltevel.R;
import cn.caltevel.utils.AppLogger;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Unit;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;

import java.io.IOException;
import java.io.InputStream;

class VesselDrawTask implements Runnable {
    final VesselGraphicsLayer owner;
    private final Point point;
    private final int mode;
    private final Location location;

    VesselDrawTask(VesselGraphicsLayer owner, Point point, int mode, Location location) {
        this.owner = owner;
        this.point = point;
        this.mode = mode;
        this.location = location;
    }

    @Override
    public void run() {
        Graphic ptGraphic = new Graphic(point, owner.shipSymbol, VesselGraphicsLayer.SHIP_GRAPHIC_ID);
        owner.setOrAddGraphic(owner.shipGraphicIndex, 10, ptGraphic);
        // The swap runs on the UI handler 800 ms later, after this draw has put the main symbol in
        // place.
        scheduleRedraw(owner.shipGraphicIndex, 10, point);
        if (mode == 1) {
            float bearing = location.getBearing();
            owner.compass.setRotationAngle(bearing);
            // The compass and the map are rotated by the same bearing so they stay in step.
            owner.mapView.setRotationAngle(bearing);
            SimpleFillSymbol sfs = new SimpleFillSymbol(owner.fillColor);
            // 9001 is the meter unit code
            Unit unit = Unit.create(9001);
            // The direction argument comes from the bearing: a bearing of 45 gives -(45 - 15) + 90
            // = 60. Both radii are 200 and 30 is the remaining angle argument.
            Polygon polygon = GeometryEngine.geodesicSector(point, owner.mapView.getSpatialReference(), 200, 200, -(bearing - 15) + 90, 30.D, (LinearUnit) unit);
            // This perimeter length is only logged; it is not used for drawing.
            double a = polygon.calculateLength2D();
            AppLogger.logWarning("!!!---" + a);
            Graphic graphic = new Graphic(polygon, sfs, VesselGraphicsLayer.SECTOR_GRAPHIC_ID);
            SimpleLineSymbol sls = new SimpleLineSymbol(owner.outlineColor, 1.5F);
            sfs.setOutline(sls);
            owner.setOrAddGraphic(owner.sectorGraphicIndex, 21, graphic);
            // getSpeed is in metres per second, so the trail appears only at 0.5 m/s or faster.
            if (location.getSpeed() >= 0.5) {
                // Keep the bearing off the exact axes so the trail's envelope has a usable corner
                if (bearing == 0) {
                    bearing = (float) 0.3;
                }
                if (bearing == 90) {
                    bearing = (float) 90.3;
                }
                if (bearing == 180) {
                    bearing = (float) 180.3;
                }
                if (bearing == 270) {
                    bearing = (float) 270.3;
                }
                if (bearing == 360) {
                    bearing = (float) 359.7;
                }

                // Trail radii scale with speed: 3 m/s gives 33.333336 × 3 ≈ 100. The 0.1 angle
                // makes a very thin sector in the direction -bearing + 90.
                polygon = GeometryEngine.geodesicSector(point, owner.mapView.getSpatialReference(), 33.333336F * location.getSpeed(), 33.333336F * location.getSpeed(), -bearing + 90, 0.1D, null);
                a = polygon.calculateLength2D();
                AppLogger.logWarning("!!!" + a + "---" + 33.333336F * location.getSpeed());
                sls = new SimpleLineSymbol(owner.outlineColor, (float) 1);
                graphic = new Graphic(polygon, sls, VesselGraphicsLayer.TRAIL_GRAPHIC_ID);
                owner.setOrAddGraphic(owner.trailGraphicIndex, 20, graphic);
                Envelope envelope = new Envelope();
                polygon.queryEnvelope(envelope);
                double maxx = envelope.getXMax();
                double maxy = envelope.getYMax();
                double minx = envelope.getXMin();
                double miny = envelope.getYMin();
                Point arrowPoint = null;
                // The arrow goes to the envelope corner on the heading's side: 45 picks (maxx,
                // maxy), 135 picks (maxx, miny), 225 picks (minx, miny) and 315 picks (minx,
                // maxy). The nudged 90.3 falls in the second range.
                if (bearing <= 90 && bearing >= 0) {
                    arrowPoint = new Point(maxx, maxy);
                } else if (bearing > 90 && bearing <= 180) {
                    arrowPoint = new Point(maxx, miny);
                } else if (bearing > 180 && bearing <= 270) {
                    arrowPoint = new Point(minx, miny);
                } else if (bearing > 270 && bearing <= 360) {
                    arrowPoint = new Point(minx, maxy);
                }
                // The arrow symbol is rebuilt from the raw resource on every moving draw. The
                // stream is closed in finally even if decoding throws.
                InputStream arrowStream = owner.activity.getResources().openRawResource(R.drawable.ic_jt);
                BitmapDrawable scaleBmpDrawable3;
                try {
                    scaleBmpDrawable3 = new BitmapDrawable(arrowStream);
                } finally {
                    try {
                        arrowStream.close();
                    } catch (IOException ignored) {
                    }
                }
                owner.arrowSymbol = new PictureMarkerSymbol(scaleBmpDrawable3);
                graphic = new Graphic(arrowPoint, owner.arrowSymbol, VesselGraphicsLayer.ARROW_GRAPHIC_ID);
                owner.setOrAddGraphic(owner.arrowGraphicIndex, 40, graphic);
            } else {
                // Below 0.5 m/s only the trail and arrow are removed; the sector drawn above
                // stays.
                owner.removeGraphic(owner.arrowGraphicIndex);
                owner.removeGraphic(owner.trailGraphicIndex);
            }
        }
    }

    /**
     * Skipped when the layer has no activity, since the delayed swap is posted to the activity's
     * uiHandler.
     */
    private void scheduleRedraw(int index, int id, Point point) {
        if (owner.activity != null) {
            owner.activity.uiHandler.postDelayed(new DelayedRedrawTask(this, point, index), 800);
        }
    }
}
