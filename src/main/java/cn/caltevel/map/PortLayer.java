/*
 * Shows ports on the map as markers with an icon and the port name. The constructor sets maxScale
 * and bufferMeters. requestFeatures starts the port search with a PortQueryCallback for the
 * extent, and the parsed Port list comes back through submitLoad. Each Port becomes a point
 * graphic whose attributes hold its fields. toPort rebuilds a Port from those attributes when a
 * marker is clicked, so both must use the same keys. Selection works only while getPort is on and
 * edit mode is off.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.entity.Port;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.BitmapUtils;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ViewBitmaps;

import com.a.a.a.j;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//港口图层
public class PortLayer extends MapLayer {

	public PortLayer(MapActivity activity, MapView mapView) {
		super(activity, mapView);
		maxScale = 18489298.0;
		bufferMeters = 2000000;
	}
	/**
	 * Holds the drawable most recently built by either icon method. With null attributes, both
	 * methods return it unchanged, which is null before any icon has been made.
	 */
	BitmapDrawable defaultIcon;
	@Override
	public BitmapDrawable createIconDrawable(Map<String, Object> attributes) {
		if(attributes!=null){
			Port p=toPort(attributes);
			Bitmap bitmap=ViewBitmaps.iconTextBitmap(activity,p.getGKMC(), R.drawable.ic_port);
			defaultIcon=new BitmapDrawable(bitmap);
		}
		return defaultIcon;
	}

	/**
	 * Uses the same bitmap as the normal icon, passed through BitmapUtils.addBorder to mark the
	 * selection.
	 */
	@Override
	public BitmapDrawable createSelectedIcon(Map<String, Object> attributes) {
		if(attributes!=null){
			Port p=toPort(attributes);
			Bitmap b=BitmapUtils.addBorder(
					ViewBitmaps.iconTextBitmap(activity,p.getGKMC(), R.drawable.ic_port)
					);
			defaultIcon=new BitmapDrawable(b);
		}
		return defaultIcon;
	}

	@Override
	public void requestFeatures(j params, Envelope extent,
			boolean isbuffer) {
		// A fresh requester is created for each call. The PortQueryCallback carries the extent, so
		// the reply is loaded for the area that was asked for.
		AppLogger.logError("港口请求:"
				+ com.a.a.a.a
						.a("http://server.example:8081/AppServer/common.action?command=T_APP_GKBJ.selectByPoint", params));
		new com.a.a.a.a()
				.a(
						activity,
						"http://server.example:8081/AppServer/common.action?command=T_APP_GKBJ.selectByPoint",
						params,
						new PortQueryCallback(this, extent));
	}

	@Override
	public boolean canSelect() {
		return PreferenceUtils.getPort(activity) && !MapActivity.editMode;
	}

	@Override
	public List<Graphic> toGraphics(List<Object> src) {

		List<Graphic> graphics = new ArrayList<Graphic>();
		for (int i = 0; i < src.size(); i++) {
			Port port = (Port) src.get(i);
			// GKDLWZJD is used as x and GKDLWZWD as y, projected into spatial reference 102100
			// rather than the map view's own reference, which AreaLayer uses.
			Point pt = GeometryEngine.project(port.getGKDLWZJD(),
					port.getGKDLWZWD(),
					SpatialReference.create(102100));
			Map<String, Object> attributes = new HashMap<String, Object>();
			fillAttributes(port, attributes);
			// Each marker gets its own drawable built from that port's attributes, and building it
			// also overwrites defaultIcon.
			PictureMarkerSymbol symbol = new PictureMarkerSymbol(
					createIconDrawable(attributes));
			Graphic fw = new Graphic(pt, symbol, attributes);
			graphics.add(fw);
		}
		return graphics;
	}

	@Override
	public List<Graphic> mergeGraphics(List<Graphic> src,
			List<Graphic> compare) {
		// Keeps each src graphic whose GKDM equals no compare graphic's GKDM, and keeps all of
		// them when compare is empty. A null or empty GKDM never matches, so such graphics are
		// always kept. Example: src codes A and B against compare B returns the A graphic.
		List<Graphic> result = new ArrayList<Graphic>();
		for (int i = 0; i < src.size(); i++) {
			Graphic g = src.get(i);
			String fwbh = (String) g.getAttributeValue("GKDM");
			if (compare.size() > 0) {
				for (int j = 0; j < compare.size(); j++) {
					Graphic cg = compare.get(j);
					String cgh = (String) cg.getAttributeValue("GKDM");
					if (fwbh != null && cgh != null && !fwbh.equals("")
							&& fwbh.equals(cgh)) {
						// 匹配杖中
						break;
					}
					if (j == compare.size() - 1) {
						result.add(g);
					}
				}
			} else {
				result.add(g);
			}
		}
		return result;
	}

	/**
	 * toPort reads back every key written here, and GKDM also serves as the identity for
	 * mergeGraphics and findGraphicId.
	 */
	public void fillAttributes(Port port, Map<String, Object> attributes) {

		attributes.put("GKDM", port.getGKDM());
		attributes.put("GKMC", port.getGKMC());
		attributes.put("GKDLWZWD",
				port.getGKDLWZWD());
		attributes.put("GKDLWZJD",
				port.getGKDLWZJD());

		attributes.put("GKURL", port.getGKURL());
	}

	/**
	 * The coordinates are cast back to Double, so whatever fillAttributes stores under those keys
	 * must be a Double.
	 */
	public static Port toPort(
			Map<String, Object> attributes) {

		Port fw = new Port();
		fw.setGKDM((String) attributes.get("GKDM"));
		fw.setGKMC((String) attributes.get("GKMC"));
		fw.setGKDLWZJD((Double) attributes
				.get("GKDLWZJD"));
		fw.setGKDLWZWD((Double) attributes
				.get("GKDLWZWD"));
		fw.setGKURL((String) attributes.get("GKURL"));
		return fw;
	}

	@Override
	public void onFeatureClick(Map<String, Object> attributes) {
		// Rebuilds the clicked Port from its marker's attributes and has the activity show it.
		Port fw = toPort(attributes);
		activity.showObjectOnMap(fw);
	}

	@Override
	public void onSelectionCleared() {
		// Hides the port panel when the selection is cleared.
		activity.setPanelVisible(R.id.map_layout_port, false);
	}

	@Override
	public Graphic toGraphic(Object obj, boolean isSelect) {

		Port port = (Port) obj;
		Point pt = GeometryEngine.project(port.getGKDLWZJD(),
				port.getGKDLWZWD(), SpatialReference
						.create(102100));
		Map<String, Object> attributes = new HashMap<String, Object>();
		fillAttributes(port, attributes);

		// The selected form uses the bordered icon, and both paths overwrite defaultIcon.
		BitmapDrawable bd = isSelect ? createSelectedIcon(attributes)
				: createIconDrawable(attributes);
		PictureMarkerSymbol symbol = new PictureMarkerSymbol(bd);
		Graphic fw = new Graphic(pt, symbol, attributes);
		return fw;
	}

	@Override
	public int findGraphicId(Object obj) {

		// 直接根据ID号取操作图形

		int[] gids = getGraphicIDs();

		// Matches a non-empty GKDM against the port's own code and returns that graphic's id.
		// Returns -1 when nothing matches or the layer has no graphics.
		if (gids != null && gids.length > 0) {
			for (int i = 0; i < gids.length; i++) {
				Graphic fwg = getGraphic(gids[i]);
				if (fwg != null) {
					String fwbh = (String) fwg.getAttributeValue("GKDM");
					String cjfwbh = ((Port) obj)
							.getGKDM();
					if (fwbh != null && cjfwbh != null && !fwbh.equals("")
							&& fwbh.equals(cjfwbh)) {
						return gids[i];
					}
				}
			}
		}
		return -1;
	}

}
