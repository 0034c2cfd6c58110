/*
 * Draws a vessel's track as red segments between consecutive positions, with an icon per position
 * and a UTC label on a short leader line beside each icon. setTracks frames the first-to-last
 * span, schedules TrackFilterTask on the calling thread's Handler after 1500 ms and submits
 * TrackShowTask to the layer's executor; the volatile ready flag hands the thinned list from the
 * first task to the second. Later ZoomEvents re-thin the stored tracks and redraw through
 * TrackReplayTask only when the scale enters a band other than the one recorded in mode.
 * drawTracks is synchronized so these executor tasks cannot interleave their clear-and-add of
 * graphics, and every path hands it the points newest first.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.ZoomEvent;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.DensityUtils;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Line;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// Graphics layer that draws the track of an AIS vessel.
public class TrackLayer extends GraphicsLayer {

    MapActivity activity;
    MapView mapView;
    /**
     * Last list passed to setTracks, in its original order; zoom redraws re-thin from it.
     */
    List<AisVessel> tracks;
    /**
     * Newest-first thinned copy written by TrackFilterTask and read by TrackShowTask; setTracks
     * empties it in place before each new run.
     */
    List<AisVessel> filteredTracks;
    /**
     * Handshake with TrackShowTask: it starts true so the show task waits, is cleared by
     * TrackFilterTask or directly by setTracks for fewer than two points, and is set true again
     * once the show task has drawn.
     */
    volatile boolean ready = true;
    /**
     * Scale band of the last draw: 0 until first set, then 1 for scale 0 to 70000, 2 for above
     * 70000 up to 900000, 3 above 900000.
     */
    int mode;

    public TrackLayer(MapView mapView,MapActivity activity) {
        this.activity = activity;
        this.mapView = mapView;
        EventBus.getDefault().register(this);
    }

    /**
     * Acts only on a zoom in edit mode on a loaded map, and only when the new scale lies in a band
     * other than mode, so zooming within one band triggers no redraw; the three band branches run
     * the same steps.
     */
    public void onEvent(ZoomEvent event) {
        if (event.zoom) {
            if (MapActivity.editMode) {
                if (mapView.isLoaded()) {
                    double zoom = mapView.getScale();
                    if (zoom >= 0 && zoom <= 70000 && this.mode != 1) {
                        if (this.tracks != null && this.tracks.size() == 1) {
                            showTracks(this.tracks);
                        } else if (this.tracks != null && this.tracks.size() > 1) {
                            // The 100 dp threshold is converted at the current scale, so zooming
                            // out thins harder; thinByDistance returns an empty list for a single
                            // point, which is why one point is shown directly instead.
                            List<AisVessel> vessels = this.thinByDistance(this.tracks, this.pixelsToMapLength(DensityUtils.dip2px(activity, 100)));
                            if (vessels != null && vessels.size() > 0) {
                                showTracks(vessels);
                            }
                        }
                    } else if (zoom > 70000 && zoom <= 900000 && this.mode != 2) {
                        if (this.tracks != null && this.tracks.size() == 1) {
                            showTracks(this.tracks);
                        } else if (this.tracks != null && this.tracks.size() > 1) {
                            List<AisVessel> vessels = this.thinByDistance(this.tracks, this.pixelsToMapLength(DensityUtils.dip2px(activity, 100)));
                            if (vessels != null && vessels.size() > 0) {
                                showTracks(vessels);
                            }
                        }
                    } else if (zoom > 900000 && this.mode !=3) {
                        if (this.tracks != null && this.tracks.size() == 1) {
                            showTracks(this.tracks);
                        } else if (this.tracks != null && this.tracks.size() > 1) {
                            List<AisVessel> vessels = this.thinByDistance(this.tracks, this.pixelsToMapLength(DensityUtils.dip2px(activity, 100)));
                            if (vessels != null && vessels.size() > 0) {
                                showTracks(vessels);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Must be called on a thread with a Looper because it creates a Handler; the show task it
     * submits spins on ready until the delayed filter step, or the fewer-than-two-points branch,
     * clears it.
     */
    public void setTracks(List<AisVessel> tracks) {
        this.tracks = tracks;
        if (this.filteredTracks != null && this.filteredTracks.size()>0) {
            // Emptied in place so a thinned list from an earlier track is not drawn for this one.
            this.filteredTracks.clear();
        }
        if (tracks != null && tracks.size() > 1) {
            AisVessel startVessel = tracks.get(0);
            AisVessel endVessel = tracks.get(tracks.size() - 1);
            Point startPoint = (Point) GeometryEngine.project(startVessel.getLon(), startVessel.getLat(), SpatialReference.create(102100));
            Point endPoint = (Point) GeometryEngine.project(endVessel.getLon(), endVessel.getLat(), SpatialReference.create(102100));
            // The extent change is skipped if either projection yields null; an exception while
            // building the Polyline is swallowed and likewise leaves the extent as it was.
            if (startPoint != null && endPoint != null) {
                Polyline line = null;
                try {
                    line = new Polyline();
                    line.startPath(startPoint);
                    line.lineTo(endPoint);
                } catch (Exception e) {

                }
                if (mapView != null && line != null) {
                    this.mapView.setExtent(line);
                }
            }
            Handler handler = new Handler();
            // Runs after the extent change above, so pixelsToMapLength measures the 100 dp
            // threshold against the reframed view.
            handler.postDelayed(new TrackFilterTask(this, tracks), 1500);
        } else {
            // With fewer than two points there is nothing to thin, so ready is cleared at once and
            // the show task draws the reversed full list without waiting.
            this.ready = false;
        }
        this.getServiceExecutor().submit(new TrackShowTask(this, tracks));
    }

    // Redraws the given points without changing the map extent.
    public void showTracks(List<AisVessel> tracks) {
        // Unlike TrackShowTask this does not wait on ready; the replay task records the new scale
        // band in mode after drawing.
        this.getServiceExecutor().submit(new TrackReplayTask(this, tracks));
    }

    /**
     * Replaces all graphics: one red 3-px segment per consecutive pair, then for each point a
     * leader line, a UTC label and an icon. An empty list only clears the layer and refreshes the
     * scale bar.
     */
    synchronized void drawTracks(List<AisVessel> tracks, Boolean changeBound) {
        this.removeAll();
        Point startPoint = null;
        Point endPoint = null;
        List graphics = new ArrayList();
        if (tracks.size() > 1) {
            for (int i = 0; i < tracks.size() - 1; i++) {
                try {
                    AisVessel startVessel = tracks.get(i);
                    AisVessel endVessel = tracks.get(i + 1);
                    Point segmentStart = (Point) GeometryEngine.project(startVessel.getLon(), startVessel.getLat(), SpatialReference.create(102100));
                    Point segmentEnd = (Point) GeometryEngine.project(endVessel.getLon(), endVessel.getLat(), SpatialReference.create(102100));


                    Polyline line = new Polyline();
                    line.startPath(segmentStart);
                    line.lineTo(segmentEnd);
                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.RED, 3);
                    Graphic lineGraphic = new Graphic(line, lineSymbol);
                    graphics.add(lineGraphic);
                    // startPoint and endPoint end up as the first and last positions, used later
                    // to frame the map; if the first or last pair throws, that end stays null and
                    // no reframing happens.
                    if (i == 0) startPoint = segmentStart;
                    if (i == tracks.size() - 2) endPoint = segmentEnd;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing pair is logged with its index and skipped, leaving a gap in the
                    // line.
                    AppLogger.logInfo("sss" + i);
                }
            }
        } else {
            startPoint = null;
        }
        for (int i = 0; i < tracks.size(); i++) {
            AisVessel info = tracks.get(i);
            Point point = (Point) GeometryEngine.project(info.getLon(), info.getLat(), SpatialReference.create(102100));
            Graphic vesselGraphic = null;
            int bearing = 0;
            // The two end points use the plain red vessel icon with bearing 0; every inner point
            // uses the track-point icon rotated toward the next point, which exists because i is
            // below the last index.
            if (i == 0 || i == tracks.size() - 1) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ais_normal_red);
                Drawable d1 = new BitmapDrawable(bitmap);
                PictureMarkerSymbol pinStarBlueDrawable = new PictureMarkerSymbol(d1);
                vesselGraphic = new Graphic(point, pinStarBlueDrawable);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ais_track_point);
                Drawable d1 = new BitmapDrawable(bitmap);
                PictureMarkerSymbol pinStarBlueDrawable = new PictureMarkerSymbol(d1);
                AisVessel vessel = tracks.get(i + 1);
                Point next = (Point) GeometryEngine.project(vessel.getLon(), vessel.getLat(), SpatialReference.create(102100));
                bearing = bearingBetween(point, next);
                pinStarBlueDrawable.setAngle(bearing);
                vesselGraphic = new Graphic(point, pinStarBlueDrawable);
            }

            // Places the label 40 dp away in a direction offsetPoint derives from the bearing, and
            // joins it to the point with a 0.5-px red line.
            Point s2 = offsetPoint(point, this.pixelsToMapLength(DensityUtils.dip2px(activity, 40)), bearing);
            SimpleLineSymbol segmentSymbol = new SimpleLineSymbol(Color.RED, (float) 0.5);
            // The fresh Polygon receives a single two-vertex path, so drawn with a line symbol it
            // shows as a short stroke.
            Polygon polygon = appendSegment(point, s2, new Polygon());
            Graphic segment = new Graphic(polygon, segmentSymbol);
            Bitmap labelBitmap = createLabelBitmap(info.getUtc());
            Drawable drawable2 = new BitmapDrawable(labelBitmap);
            PictureMarkerSymbol pinStarBlueDrawable2 = new PictureMarkerSymbol(drawable2);
            Point endPoint1 = (s2.getY() - point.getY()) >= 0 ? new Point(s2.getX(), s2.getY()) : new Point(s2.getX(), s2.getY());
            Graphic label = new Graphic(endPoint1, pinStarBlueDrawable2);
            graphics.add(segment);
            graphics.add(label);
            graphics.add(vesselGraphic);
        }

        Graphic[] arr = new Graphic[graphics.size()];
        for (int i = 0; i < graphics.size(); i++) {
            arr[i] = (Graphic) graphics.get(i);
        }
        // The array is empty only for an empty input list, since every point contributes three
        // graphics.
        if (arr.length > 0) this.addGraphics(arr);
        // Frames the first-to-last span only when changeBound is set, which TrackShowTask passes
        // and TrackReplayTask does not.
        if (changeBound && startPoint != null && endPoint != null) {
            Polyline polyline = new Polyline();
            polyline.startPath(startPoint);
            polyline.lineTo(endPoint);
            if (mapView != null) mapView.setExtent(polyline);

        }
        // The scale-bar refresh goes through the activity's UI handler because this method runs on
        // an executor thread.
        if(activity!=null)activity.uiHandler.post(new MapRefreshTask(this));
    }

    /**
     * Returns a new list in reverse order and leaves origin unchanged; TrackShowTask uses it so
     * its fallback draws newest first, matching thinByDistance.
     */
    public List<AisVessel> reverseList(List<AisVessel> origin) {
        List<AisVessel> list = new ArrayList<AisVessel>();
        for (int i = origin.size() - 1; i >= 0; i--) {
            list.add(origin.get(i));
        }
        return list;
    }

    /**
     * Adds a new start-to-end path to the given polygon and returns that same polygon, so repeated
     * calls on one polygon accumulate paths.
     */
    public Polygon appendSegment(Point startPoint, Point endPoint, Polygon line) {
        line.startPath(startPoint);
        line.lineTo(endPoint);
        return line;
    }

    /**
     * Converts a horizontal screen length into map units by mapping screen points (0,0) and
     * (pixels,0) onto the map and measuring between them; at 12 map units per pixel, 200 px gives
     * 2400. The result changes with the current scale.
     */
    public double pixelsToMapLength(float pixels) {
        Point start = mapView.toMapPoint(0,0);
        Point end = mapView.toMapPoint(pixels,0);
        Line line = new Line();
        line.setStart(start);
        line.setEnd(end);
        return line.calculateLength2D();
    }

    /**
     * Returns an angle in degrees clockwise from +y: asin of |Δx| over the distance gives 0 to 90,
     * then the quadrant adjusts it; dy holds the x difference and dx the y difference. Example: Δx
     * = 1, Δy = -1 gives 45, and as dx < 0 and dy ≥ 0 the result is 180 - 45 = 135. Identical
     * points give 0/0 = NaN, which Math.round turns into 0.
     */
    public int bearingBetween(Point start, Point next) {
        final double rad = Math.PI;
        double dy = next.getX() - start.getX();
        double dx = next.getY() - start.getY();
        double total = dx * dx + dy * dy;
        double distance = Math.sqrt(total);
        Double bearing = Math.asin(Math.abs((next.getX() - start.getX())) / distance) / rad * 180;
        int result = Math.round(bearing.floatValue());
        if (dy >= 0 && dx < 0) {
            result = 180 - result;
        } else if (dy < 0 && dx < 0) {
            result = 180 + result;
        } else if (dy < 0 && dx >= 0) {
            result = 360 - result;
        }
        return result;
    }

    // Walks the points from last to first and keeps only those farther than the given distance from the last kept one.
    public List<AisVessel> thinByDistance(List<AisVessel> origin, double distance) {
        // Returns points newest first; with two or more points the last is always kept, while the
        // first is kept only if far enough from the previous kept one, and zero or one point yield
        // an empty list. Example with threshold 100 and positions 0, 60, 130, 150, 300 along a
        // line: 300 is kept, 150 is 150 away and kept, 130 and 60 lie within 100 of 150 and are
        // skipped, 0 is 150 away and kept, giving [300, 150, 0].
        List<AisVessel> list = new ArrayList();
        AisVessel startVessel = null;
        AisVessel endVessel = null;
        Point startPoint = null;
        Point endPoint = null;
        for (int i = origin.size() - 1; i > 0; i--) {
            // startVessel is the anchor, the last kept point that each earlier candidate is
            // measured from.
            if (i == origin.size() - 1) startVessel = origin.get(i);
            endVessel = origin.get(i - 1);
            startPoint = (Point) GeometryEngine.project(startVessel.getLon(), startVessel.getLat(), SpatialReference.create(102100));
            endPoint = (Point) GeometryEngine.project(endVessel.getLon(), endVessel.getLat(), SpatialReference.create(102100));
            Line line = new Line();
            line.setStart(startPoint);
            line.setEnd(endPoint);
            double segLength = line.calculateLength2D();
            if (i == origin.size() - 1) list.add(origin.get(i));
            if (segLength <= distance) {
                continue;
            } else {
                list.add(origin.get(i - 1));
                startVessel = origin.get(i - 1);
            }
        }
        return list;
    }

    /**
     * Returns a point roughly releaf map units from original for label placement. The angle is
     * doubled modulo 360 before the quadrant is chosen, so bearings 0 and 180 both hit the angle-0
     * case, which shifts left by releaf and down by half of it. Example: bearing 30 becomes 60,
     * giving x − 0.866·releaf and y − 0.5·releaf; bearing 90 becomes 180, giving a point straight
     * above. A doubled angle below zero matches no case and returns null.
     */
    public Point offsetPoint(Point original, double releaf, int angle) {
        Point offsetPos = null;
        double sagittal = 0;
        angle = (angle * 2) % 360;
        if (angle == 0) {
            offsetPos = new Point(original.getX() - releaf, original.getY() - releaf / 2);
        } else if (angle > 0 && angle <= 90) {
            sagittal = Math.sin(Math.toRadians(angle)) * releaf;
            double coronal = Math.cos(Math.toRadians(angle)) * releaf;
            offsetPos = new Point(original.getX() - sagittal, original.getY() - coronal);
        } else if (angle > 90 && angle <= 180) {
            sagittal = Math.sin(Math.toRadians(180 - angle)) * releaf;
            double coronal = Math.cos(Math.toRadians(180 - angle)) * releaf;
            offsetPos = new Point(original.getX() - sagittal, original.getY() + coronal);
        } else if (angle > 180 && angle <= 270) {
            sagittal = Math.sin(Math.toRadians(angle - 180)) * releaf;
            double coronal = Math.cos(Math.toRadians(angle - 180)) * releaf;
            offsetPos = new Point(original.getX() + sagittal, original.getY() + coronal);
        } else if (angle > 270 && angle < 360) {
            sagittal = Math.sin(Math.toRadians(360 - angle)) * releaf;
            double coronal = Math.cos(Math.toRadians(360 - angle)) * releaf;
            offsetPos = new Point(original.getX() + sagittal, original.getY() - coronal);
        }
        return offsetPos;
    }

    /**
     * Renders text as bold red 16 sp type on a partly transparent white box with a 1-px red
     * border. Width is the measured text width plus 15 dp, and height the font's ascent-to-descent
     * span plus 2 px and 10 dp. text must be non-null, since its length is read.
     */
    public Bitmap createLabelBitmap(String text) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        p.setTextSize(DensityUtils.sp2px(activity, 16));
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setColor(Color.RED);
        Rect boarder = new Rect();
        p.getTextBounds(text, 0, text.length(), boarder);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        int realWidth = boarder.width();
        int realHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
        int fontPadding = DensityUtils.dip2px(activity, 15);
        int fontHeightPadding = DensityUtils.dip2px(activity, 10);
        int width = realWidth + fontPadding;
        int height = realHeight + fontHeightPadding;
        // The measured bounds are reused as the label box from here on.
        boarder.top = 0;
        boarder.left = 0;
        boarder.right = width;
        boarder.bottom = height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(0xb3ffffff);
        Paint mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setFilterBitmap(true);
        Paint pnt = new Paint();
        pnt.setColor(Color.RED);
        c.drawLine(0, 0, width - 1, 0, pnt);
        c.drawLine(0, 0, 0, height - 1, pnt);
        c.drawLine(width - 1, 0, width - 1, height - 1, pnt);
        c.drawLine(0, height - 1, width - 1, height - 1, pnt);
        int baselineX = 0;
        // Vertically centres the text inside the box.
        int baselineY = boarder.top + (boarder.bottom - boarder.top - fm.bottom + fm.top) / 2 - fm.top;
        // Baseline example: box height 60, fm.top −30 and fm.bottom 8 give (60 − 8 − 30) / 2 + 30
        // = 41, so the text spans 11 to 49 with 11 px free above and below. Half the horizontal
        // padding goes on the left.
        baselineX = fontPadding / 2;
        c.drawText(text, baselineX, baselineY, p);
        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();
        return bitmap;
    }

}
