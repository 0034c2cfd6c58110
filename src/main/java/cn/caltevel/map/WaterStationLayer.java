/*
 * Shows water stations read from a local XML file as icon-and-name markers keyed by the station
 * name attribute SWZMC. requestFeatures parses the file and passes the list to the inherited
 * submitLoad, and toGraphics or toGraphic turn each station into a graphic. The graphic's
 * attributes come from fillAttributes and are turned back into a WaterStation by toWaterStation
 * when clicked. updateLayer hides and empties the layer whenever the map scale exceeds maxScale.
 * findGraphicId and mergeGraphics both treat equal SWZMC as the same station.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.R;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.utils.BitmapUtils;
import cn.caltevel.utils.MapStorageConfig;
import cn.caltevel.utils.ViewBitmaps;

import com.a.a.a.j;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterStationLayer extends MapLayer{
	/**
	 * Holds the last drawable built and is returned unchanged when an icon is requested with null
	 * attributes.
	 */
	BitmapDrawable cachedDrawable;
	MapActivity activity2;
	public WaterStationLayer(MapActivity context, MapView mapView) {
		super(context, mapView);
		// Stations are shown only at map scale 4622324.5 or closer, where a smaller scale number
		// means closer.
		maxScale = 4.6223245E06;
		activity2 = context;
	}
	@Override
	public void updateLayer() {
		if (mapView.isLoaded()) {
			// A larger scale means zoomed further out; e.g. at 9244648 the layer is hidden,
			// emptied and deselected, while at 2311162 it is made visible. Nothing happens before
			// the map has loaded.
			if (mapView.getScale() > maxScale) {
				setVisible(false);
				removeAll();
				clearSelection();
			} else {
				setVisible(true);
			}
		}
	}
	
	@Override
	public int findGraphicId(Object obj) {
		int[] graphicIds = getGraphicIDs();
		if (graphicIds != null && graphicIds.length > 0) {
			for (int i = 0; i < graphicIds.length; i++) {
				Graphic g = getGraphic(graphicIds[i]);
				if (g != null) {
					String obj1 = (String)g.getAttributeValue("SWZMC");
					String obj2 = ((WaterStation)obj).getSWZMC();
					// Returns the first graphic whose SWZMC equals the station's. An empty or null
					// name never matches, and -1 means no match.
					if (obj1 != null && obj2 != null && obj1.equals(obj2) && !obj1.equals("")) {
						return graphicIds[i];
					}
				}
			}
		}
		return -1;
	}
	
	@Override
	public Graphic toGraphic(Object obj,boolean useSmallIcon) {
		WaterStation s = (WaterStation)obj;
		Point p = GeometryEngine.project(s.getJD(), s.getWD(), SpatialReference.create(102100));
        Map<String, Object> attrs = new HashMap<String, Object>();
        fillAttributes(s, attrs);
        
        // useSmallIcon picks the bordered icon from createSelectedIcon instead of the plain one.
        BitmapDrawable drawable = useSmallIcon ? createSelectedIcon(attrs):createIconDrawable(attrs);
		
        PictureMarkerSymbol pms = new PictureMarkerSymbol(drawable);
        return new Graphic(p, pms, attrs);
	}

	@Override
	public void requestFeatures(j params,final Envelope extent,final boolean foradd) {
		// params and extent are ignored: each call parses the whole station file and loads it with
		// a null envelope.
		if (activity2 != null) {
			File file = MapStorageConfig.getSwzXmlFile(activity2);
			if (file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					List<WaterStation> waterList = WaterStation.parsexml(fis);
					if (waterList != null) {
						// Existing graphics are removed only after parsing returns a list, so a
						// null result keeps the current stations.
						removeAll();
						submitLoad(waterList, (Envelope) null);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean canSelect() {
		return true;
	}

	@Override
	public List<Graphic> toGraphics(List<Object> featureList) {
		List<Graphic> graphics = new ArrayList<Graphic>();
		// Builds one graphic per station, in featureList order, all with the plain icon.
		for (int i=0;i<featureList.size();i++) {
			WaterStation s = (WaterStation)featureList.get(i);
        	Point p = GeometryEngine.project(s.getJD(), s.getWD(), SpatialReference.create(102100));
            Map<String, Object> attrs = new HashMap<String, Object>();
            fillAttributes(s, attrs);
            BitmapDrawable drawable = createIconDrawable(attrs);
			
            PictureMarkerSymbol pms = new PictureMarkerSymbol(drawable);
            Graphic g = new Graphic(p, pms, attrs);
            graphics.add(g);
		}
		return graphics;
	}

	// Returns the graphics whose SWZMC is not already present in gs
	@Override
	public List<Graphic> mergeGraphics(List<Graphic> graphics,
			List<Graphic> gs) {
		List<Graphic> mergeList = new ArrayList<Graphic>();
		// For each new graphic, gs is scanned; a match breaks out, and reaching the last index
		// without one adds it. E.g. graphics A and B against gs B and C: A misses both and is
		// added at j=1, while B matches at j=0 and is dropped, giving [A]. A null name never
		// matches, so such a graphic is always added, and an empty gs adds everything.
		for (int i=0;i<graphics.size();i++) {
			Graphic g = graphics.get(i);
			String name = (String)g.getAttributeValue("SWZMC");
			if (gs.size() > 0) {
				for (int j=0;j<gs.size();j++) {
					String name2 = (String)gs.get(j).getAttributeValue("SWZMC");
					if (name != null && name2 != null && name.equals(name2)) {
						break;
					}
					if (j == gs.size() - 1) {
						mergeList.add(g);
					} 
				}
			} else {
				mergeList.add(g);
			}
		}
		
		return mergeList;
	}

	@Override
	public BitmapDrawable createIconDrawable(Map<String, Object> obj) {
		if (obj != null) {
			WaterStation ws = toWaterStation(obj);
			// A fresh bitmap of the nav_swz icon with the station name is built on each call and
			// also kept in cachedDrawable.
			Bitmap bmp = ViewBitmaps.iconTextBitmap(activity2, ws.getSWZMC(), R.drawable.nav_swz);
			cachedDrawable = new BitmapDrawable(bmp);
		}
		return cachedDrawable;
	}
	
	@Override
	public BitmapDrawable createSelectedIcon(Map<String, Object> obj) {
		if (obj != null) {
			WaterStation ws = toWaterStation(obj);
			Bitmap bmp0 = ViewBitmaps.iconTextBitmap(activity2, ws.getSWZMC(), R.drawable.nav_swz);
			// Uses the same bitmap as createIconDrawable plus a border, which marks the selected
			// station.
			Bitmap bmp = BitmapUtils.addBorder(bmp0);
			cachedDrawable = new BitmapDrawable(bmp);
		}
		return cachedDrawable;
	}
	
	@Override
	public void onFeatureClick(Map<String, Object> obj) {
		// Rebuilds the station from the clicked graphic's attributes and shows it.
		WaterStation ws = toWaterStation(obj);
		activity2.showObjectOnMap(ws);
	}
	
	@Override
	public void onSelectionCleared() {
		activity2.setPanelVisible(R.id.water_info_panel, false);
	}
	
	public void fillAttributes(WaterStation s,Map<String,Object> attrs) {
		attrs.put("SWZMC", s.getSWZMC());
		attrs.put("JM", s.JM);
		// Coordinates are stored as strings, e.g. 121.5 becomes "121.5", and toWaterStation parses
		// them back.
		attrs.put("JD", s.getJD()+"");
		attrs.put("WD", s.getWD()+"");
	}
	
	public WaterStation toWaterStation(Map<String,Object> attrs) {
		WaterStation ws = new WaterStation();
		// SWZMC and JM must be present, because a missing one throws NullPointerException outside
		// the try. A bad JD leaves both coordinates unset, while a bad WD leaves only WD unset.
		ws.setSWZMC(attrs.get("SWZMC").toString());
		ws.JM = attrs.get("JM").toString();
		try {
			String s0 = attrs.get("JD").toString();
			String s1 = attrs.get("WD").toString();
			ws.setJD(Double.parseDouble(s0));
			ws.setWD(Double.parseDouble(s1));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ws;
	}

}
