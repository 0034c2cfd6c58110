/*
 * Shows AIS vessels as rotated picture-marker graphics on an ArcGIS graphics layer. updateLayer
 * picks the load scale and buffer before handing off to MapLayer. requestFeatures sends the
 * nearby-vessel search with an AisResponseHandler that holds this layer and the requested
 * envelope. toGraphics and mergeGraphics turn vessels into graphics and fold them into the layer.
 * Each graphic stores the vessel's fields as attributes through fillAttributes, and mapToAis
 * rebuilds an AisVessel from them when a graphic is tapped, listed or selected.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.TrackEvent;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.BitmapUtils;
import cn.caltevel.utils.PreferenceUtils;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AisGraphicsLayer extends MapLayer {
	com.a.a.a.a httpClient = new com.a.a.a.a();
	/**
	 * Bordered icon for selected vessels, built on first use by createSelectedIcon and then shared
	 * by every selected graphic.
	 */
	BitmapDrawable selectedIcon;
	/**
	 * Plain vessel icon, built on first use by createIconDrawable and then shared by every
	 * unselected graphic.
	 */
	BitmapDrawable defaultIcon;

	/**
	 * Uses the same scale and buffer that updateLayer applies outside the eastern region.
	 */
	public AisGraphicsLayer(MapActivity activity, MapView mapView) {
		super(activity, mapView, GraphicsLayer.RenderingMode.STATIC);
		this.maxScale = 70000.0D;
		this.bufferMeters = 8000;
	}

	/**
	 * Keeps maxScale and bufferMeters as MapLayer sets them until updateLayer runs while no track
	 * is shown.
	 */
	public AisGraphicsLayer(MapActivity activity, MapView mapView,
			GraphicsLayer.RenderingMode mode) {
		super(activity, mapView, mode);
	}

	@Override
	public void updateLayer() {
		// While a ship track is shown, no vessel load happens and the current graphics stay as
		// they are.
		if (!ShipTrackLayer.isTracking) {
			// Inside the eastern service area vessels load at scales up to 160000 with a 10000 m
			// buffer; elsewhere the limits are 70000 and 8000 m.
			if (isEastOfService()) {
				// 如果是华东地区，则需要设置更高的加载参数
				AppLogger.logDebug("到达南京!!!!!");
				maxScale = 160000.0; // 16w
				bufferMeters = 10000; // 1万
			} else {
				maxScale = 70000.0D;
				bufferMeters = 8000;
			}

			super.updateLayer();
		}
	}

	/**
	 * Matches by MMSI. Returns the id of the first graphic whose id attribute equals the vessel's
	 * MMSI, or -1 when none does. Null or empty ids never match, and a feature that is not an
	 * AisVessel makes the cast throw.
	 */
	@Override
	public int findGraphicId(Object feature) {
		int[] gids = this.getGraphicIDs();
		if (gids != null && gids.length > 0) {
			for (int i = 0; i < gids.length; i++) {
				Graphic g = this.getGraphic(gids[i]);
				// 根据mmsi号进行判断，如果相同，则认为是一个
				if (g != null) {
					String foundId = (String) g.getAttributeValue("id");
					String vesselId = ((AisVessel) feature).getMmsi();
					if (foundId != null && vesselId != null && !foundId.equals("")
							&& foundId.equals(vesselId)) {
						return gids[i];
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Builds one graphic at the vessel's lon/lat projected into spatial reference 102100, using
	 * the selected or the default icon. A course that does not parse, such as null or "", leaves
	 * the marker at angle 0.
	 */
	@Override
	public Graphic toGraphic(Object feature, boolean isSelected) {
		AisVessel vessel = (AisVessel) feature;
		Point point = (Point) GeometryEngine.project(vessel.getLon(),
				vessel.getLat(), SpatialReference.create(102100));
		Map<String, Object> properties = new HashMap<String, Object>();
		fillAttributes(vessel, properties);

		BitmapDrawable icon = isSelected ? createSelectedIcon(properties) : createIconDrawable(properties);

		PictureMarkerSymbol msPoint = new PictureMarkerSymbol(icon);
		float course = 0F;
		try {
			course = Float.parseFloat(vessel.getCourse());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		msPoint.setAngle(course);
		Graphic graphic = new Graphic(point, msPoint, properties);
		return graphic;
	}

	/**
	 * Sets loading before the request goes out; paramString is built only for the log line.
	 */
	@Override
	public void requestFeatures(com.a.a.a.j params, Envelope env,
			boolean isRefresh) {
		this.loading = true;
		String paramString = com.a.a.a.a.a("http://admin.service.example:8081/AppRestService/rest2/SearchNearbyAis", params);
		AppLogger.logInfo("船舶请求:" + paramString);
		httpClient.a(this.activity, true);
		httpClient.a(this.activity, "http://admin.service.example:8081/AppRestService/rest2/SearchNearbyAis", params,
				new AisResponseHandler(this, env));
	}

	/**
	 * Taps select vessels only when the AIS layer preference is on and the map is not in edit
	 * mode.
	 */
	@Override
	public boolean canSelect() {
		return PreferenceUtils.getAis(this.activity) && !MapActivity.editMode;
	}

	/**
	 * Converts each AisVessel in list order into one graphic. Vessels near the user get a hasText
	 * attribute of true; the others get no hasText key at all.
	 */
	@Override
	public List<Graphic> toGraphics(List<Object> features) {
		List<Graphic> graphics = new ArrayList<Graphic>();
		for (int i = 0; i < features.size(); i++) {
			AisVessel vessel = (AisVessel) features.get(i);
			Point point = (Point) GeometryEngine.project(vessel.getLon(),
					vessel.getLat(), SpatialReference.create(102100));
			Map<String, Object> attributes = new HashMap<String, Object>();
			boolean isInCenter = isNearUser(point);
			if (isInCenter)
				attributes.put("hasText", Boolean.valueOf(isInCenter));
			fillAttributes(vessel, attributes);
			// With forceBig false this always yields the shared default icon.
			BitmapDrawable icon = pickIcon(attributes, isInCenter, false);
			PictureMarkerSymbol symbol = new PictureMarkerSymbol(icon);
			float angle = 0F;
			try {
				angle = Float.parseFloat(vessel.getCourse());
			} catch (Exception e) {
				e.printStackTrace();
			}
			symbol.setAngle(angle);
			Graphic graphic = new Graphic(point, symbol, attributes);
			graphics.add(graphic);
		}
		return graphics;
	}

	@Override
	public List<Graphic> mergeGraphics(List<Graphic> oldGraphics,
			List<Graphic> incomingGraphics) {
		return mergeIntoLayer(oldGraphics, incomingGraphics);
	}

	/**
	 * Loads the icon from a drawable resource through Universal Image Loader on the first call and
	 * caches it. The attributes are ignored, so every vessel shares this one drawable.
	 */
	@Override
	public BitmapDrawable createIconDrawable(Map<String, Object> existingAttributes) {
		if (defaultIcon == null) {
			BitmapDrawable d = new BitmapDrawable(ImageLoader.getInstance()
					.loadImageSync("drawable://2130837982"));
			defaultIcon = d;
		}

		return defaultIcon;
	}

	public BitmapDrawable pickIcon(Map<String, Object> existingAttributes,
			boolean isInCenter, boolean forceBig) {
		final BitmapDrawable icon = forceBig ? this.createSelectedIcon(existingAttributes) : this.createIconDrawable(existingAttributes);
		return icon;
	}

	/**
	 * Caches in the same way as createIconDrawable, but the bitmap goes through
	 * BitmapUtils.addBorder once before it is stored.
	 */
	@Override
	public BitmapDrawable createSelectedIcon(Map<String, Object> existingAttributes) {
		if (selectedIcon == null) {
			Bitmap b = ImageLoader.getInstance().loadImageSync(
					"drawable://2130837983");

			selectedIcon = new BitmapDrawable(BitmapUtils.addBorder(b));
		}

		return selectedIcon;
	}

	/**
	 * Rebuilds the vessel from the tapped graphic's attributes. A targetId attribute, when
	 * present, becomes its graphicId and must parse as an int.
	 */
	@Override
	public void onFeatureClick(Map<String, Object> attributes) {
		AisVessel ais = mapToAis(attributes);

		if (attributes.containsKey("targetId")) {
			ais.graphicId = Integer.parseInt(attributes.get("targetId").toString());
		}
		activity.showObjectOnMap(ais);
	}

	@Override
	public void onSelectionCleared() {
		activity.setPanelVisible(R.id.panel_ais, false);
	}

	/**
	 * Stores lat and lon as strings so that mapToAis can parse them back; for example 31.2 becomes
	 * "31.2". The id key holds the MMSI, which findGraphicId matches on.
	 */
	public void fillAttributes(AisVessel vessel, Map<String, Object> attributes) {
		attributes.put("cargotype", vessel.getCargotype());
		attributes.put("course", vessel.getCourse());
		attributes.put("lat", vessel.getLat() + "");
		attributes.put("length", vessel.getLength());
		attributes.put("lon", vessel.getLon() + "");
		attributes.put("id", vessel.getMmsi());
		attributes.put("shipname", vessel.getShipname());
		attributes.put("speed", vessel.getSpeed());
		attributes.put("trueheading", vessel.getTrueheading());
		attributes.put("utc", vessel.getUtc());
		attributes.put("width", vessel.getWidth());
		attributes.put("callsign", vessel.getCallsign());
		attributes.put("imo", vessel.getImo());
		attributes.put("draft", vessel.getDraft());
	}

	/**
	 * Reverses fillAttributes. Each key read here must be present with a non-null value, or
	 * toString throws NullPointerException. Only parse failures of lat and lon are caught: a bad
	 * lat leaves both coordinates unset, and a bad lon leaves only lon unset.
	 */
	public static AisVessel mapToAis(Map<String, Object> p) {
		AisVessel v = new AisVessel();
		v.setCargotype(p.get("cargotype").toString());
		v.setCourse(p.get("course").toString());
		try {
			v.setLat(Double.parseDouble(p.get("lat").toString()));
			v.setLon(Double.parseDouble(p.get("lon").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		v.setLength(p.get("length").toString());
		v.setMmsi(p.get("id").toString());
		v.setShipname(p.get("shipname").toString());
		v.setSpeed(p.get("speed").toString());
		v.setTrueheading(p.get("trueheading").toString());
		v.setUtc(p.get("utc").toString());
		v.setWidth(p.get("width").toString());
		v.setCallsign(p.get("callsign").toString());
		v.setImo(p.get("imo").toString());
		v.setDraft(p.get("draft").toString());
		return v;
	}

	/**
	 * Lists the vessels whose graphics lie inside the current map extent, each with its graphicId
	 * set. Returns null rather than an empty list when the layer has no graphics or mapView is
	 * null. Graphics without attributes are skipped.
	 */
	public List<AisVessel> getAisInRange() {
		List<AisVessel> vs = null;
		int[] gids = this.getGraphicIDs();
		if (gids != null && gids.length > 0) {
			Envelope mapEnv = new Envelope();
			if (this.mapView != null) {
				this.mapView.getExtent().queryEnvelope(mapEnv);
				vs = new ArrayList<AisVessel>();
				for (int i = 0; i < gids.length; i++) {
					Graphic g = this.getGraphic(gids[i]);
					if (mapEnv.contains((Point) g.getGeometry())) {
						Map<String, Object> a = g.getAttributes();
						if (a != null) {
							AisVessel v = mapToAis(a);
							v.graphicId = gids[i];
							vs.add(v);
						}
					}
				}
			}
		}
		return vs;
	}

	/**
	 * Only a successful selection submits a LoadListRunnable for this layer to the service
	 * executor; the result is returned either way.
	 */
	@Override
	public boolean selectAt(float centerX, float centerY) {
		boolean success = super.selectAt(centerX, centerY);
		if (success) {
			getServiceExecutor().submit(
					new LoadListRunnable(AisGraphicsLayer.this));
		}
		return success;
	}

	/**
	 * Moves the selection to the given vessel. It acts only when the vessel's graphicId differs
	 * from selectedId and something is already selected, so with selectedId at -1 the call does
	 * nothing. The old style is reset first. The target graphic is then replaced by one with the
	 * selected icon and course, raised to the front, recorded as selectedId and centred on.
	 */
	public void onEventMainThread(AisVessel vessel) {
		// 处理掉原先选中的
		// 处理新选中的
		if (vessel != null) {
			int id = vessel.graphicId;
			if (id != this.selectedId && this.selectedId != -1) {
				resetSelectedStyle();
				float angle = 0F;
				try {
					angle = Float.parseFloat(vessel.getCourse());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Point point = (Point) GeometryEngine.project(vessel.getLon(),
						vessel.getLat(), SpatialReference.create(102100));
				Map<String, Object> properties = new HashMap<String, Object>();
				fillAttributes(vessel, properties);
				BitmapDrawable icon = createSelectedIcon(properties);
				PictureMarkerSymbol msPoint = new PictureMarkerSymbol(icon);
				msPoint.setAngle(angle);
				Graphic newSelected = new Graphic(point, msPoint, properties);
				updateGraphic(id, newSelected);
				bringToFront(id);
				selectedId = id;

				if (activity != null) {
					activity.centerOn(point);
				}
			}
		}
	}

	/**
	 * Opening a track clears every vessel graphic and drops cachedEnvelope; closing a track calls
	 * refresh.
	 */
	public void onEvent(TrackEvent event) {
		if (event.open) {
			this.removeAll();
			this.cachedEnvelope = null;
		} else {
			this.refresh();
		}
	}
}
