/*
 * Follows one vessel on the map. A TrackEvent with open set starts polling and adds a ship marker.
 * Each later TrackAisEvent moves the marker, draws a red segment from the previous position and
 * recenters the map. currentAis holds the last known vessel, trackGraphicId the marker's id (-1
 * when there is none) and hasStartMarker whether the black start dot is drawn.
 * StopTrackingListener resets all three and cancels the timer after the user confirms.
 */
package cn.caltevel.map;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.TrackAisEvent;
import cn.caltevel.entity.TrackEvent;
import cn.caltevel.utils.BitmapUtils;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.view.ViewProvider;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol.STYLE;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 船追踪图层
 *
 */
public class ShipTrackLayer extends GraphicsLayer {

	MapActivity activity;
	MapView mapView;
	public AisVessel currentAis;
	AisPollingTimer pollingTimer;
	ViewProvider listener;
	/**
	 * Static flag shared by all instances; true from startTracking until the stop dialog is
	 * confirmed.
	 */
	public static boolean isTracking = false;
	int trackGraphicId = -1;
	/**
	 * One symbol is shared by every ship graphic, and setHeading rotates it in place on each
	 * createShipGraphic call.
	 */
	PictureMarkerSymbol shipSymbol;
	boolean hasStartMarker = false;
	Graphic trackGraphic;
	
	public ShipTrackLayer(MapView v,MapActivity activity) {
		super(RenderingMode.STATIC);
		mapView = v;
		this.activity = activity;
		EventBus.getDefault().register(this);
		
		// The ship icon is loaded synchronously from the drawable resource and given a border
		// before it becomes the marker symbol.
		Bitmap bmp = BitmapUtils.addBorder(ImageLoader.getInstance().loadImageSync("drawable://"+R.drawable.shipicon));
		BitmapDrawable bd = new BitmapDrawable(bmp);
		shipSymbol = new PictureMarkerSymbol(bd);
	}
	
	/**
	 * 开始跟踪某艘船
	 * @param ais
	 */
	public void startTracking(AisVessel ais) {
		markTracked(ais);
		Toast.makeText(activity, "已开启船舶跟踪，位置20秒更新一次", Toast.LENGTH_SHORT).show();
		// The check keeps this subscriber from being registered twice, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		isTracking = true;
		// Polling by MMSI starts here, and its results come back as TrackAisEvent.
		pollingTimer = new AisPollingTimer(ais.getMmsi(), activity);
	}
	
	/**
	 * 停止跟踪
	 */
	public void confirmStop(boolean layerExit) {
		// Tracking stops only when the confirm button is pressed, through StopTrackingListener;
		// cancel leaves everything running.
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("\n确认退出船舶跟踪?\n")
		.setPositiveButton("确认", new StopTrackingListener(this))
		.setNegativeButton("取消", null).create();
		dialog.show();
	}
	
	public void drawTrack(Point startPoint,Point endPoint) {
		if (!GeometryEngine.equals(startPoint, endPoint, mapView.getSpatialReference())) {
			// The start dot is added once, on the first move to a different point. Identical
			// points only log a warning but still get a zero-length segment below.
			if (!hasStartMarker) {
				SimpleMarkerSymbol startSymbol = new SimpleMarkerSymbol(Color.BLACK, 8, STYLE.CIRCLE);
				Graphic g = new Graphic(startPoint, startSymbol);
				addGraphic(g);
				hasStartMarker = true;
			}
		} else {
			AppLogger.logWarning("两个点位置一样，不用画");
		}
		Polyline polyline = new Polyline();
		polyline.startPath(startPoint);
		polyline.lineTo(endPoint);
		SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.RED, 2);
		
		Graphic track = new Graphic(polyline, lineSymbol);
		// Each update adds a new segment, so the track grows by one red line per position report.
		addGraphic(track);
		// The marker is moved only once it exists, that is after onEvent has added it.
		if (trackGraphicId != -1) {
			Graphic ag = createShipGraphic(currentAis, endPoint);
			updateGraphic(trackGraphicId, ag);
		}
		mapView.centerAt(endPoint, true);
	}
	
	public void onEventMainThread(TrackAisEvent tas) {
		Point startPoint = null;
		Point endPoint = null;
		// On the first report after a start, currentAis is still null, so no segment is drawn and
		// the position is only stored. From the second report on, the segment runs from the stored
		// position to the new one, both projected into the map's spatial reference.
		if (currentAis != null) {
			startPoint = GeometryEngine.project(currentAis.getLon(), currentAis.getLat(), mapView.getSpatialReference());
			endPoint = GeometryEngine.project(tas.ais.getLon(), tas.ais.getLat(), mapView.getSpatialReference());
			drawTrack(startPoint, endPoint);
			if (listener != null) {
				listener.onSelected(tas.ais);
			}
		}
		currentAis = tas.ais;
		
		if (trackGraphicId != -1) {
			// Redraws the marker with the new course at the new position projected to 102100.
			Graphic ag = createShipGraphic(currentAis, null);
			updateGraphic(trackGraphicId, ag);
		}
	}
		
	public void onEvent(TrackEvent trackEvent) {
		// Opening starts polling and adds the marker, keeping its id for later updates. Closing
		// asks for confirmation only when a vessel is given, so the TrackEvent(null, false) posted
		// after a confirmed stop opens no second dialog.
		if (trackEvent.open) {
			startTracking(trackEvent.ais);
			trackGraphic = createShipGraphic(trackEvent.ais, null);
			trackGraphicId = addGraphic(trackGraphic);
		} else {
			if (trackEvent.ais != null) {
				confirmStop(false);
			}
		}
	}
	
	public Graphic createShipGraphic(AisVessel avl, Point overridePoint) {
		if (overridePoint == null) {
			// Without an override, the vessel's own coordinates are projected to spatial reference
			// 102100.
			Point p = GeometryEngine.project(avl.getLon(), avl.getLat(), SpatialReference.create(102100));
			overridePoint = p;
		}
		
		setHeading(avl.getCourse(),shipSymbol);
		
		return new Graphic(overridePoint, shipSymbol);
	}
	
	public void setHeading(String courseStr,PictureMarkerSymbol sms) {
		float angle = 0;
		try {
			// A null or unparseable course is caught and leaves the angle at 0.
			angle = Float.parseFloat(courseStr);
		} catch(Exception e) {
			e.printStackTrace();
		}
		sms.setAngle(angle);
	}
	
	public void markTracked(AisVessel avl) {
		if (avl != null) {
			// Sets the track flag before the vessel is shown, so the object passed to
			// showObjectOnMap already carries it.
			avl.track = true;
			activity.showObjectOnMap(avl);
		}
	}
	
	public void showStopMessage() {
		activity.setPanelVisible(R.id.ais_info_panel,false);
	}

	public void setListener(ViewProvider listener) {
		this.listener = listener;
	}

}
