/*
 * Draws area records (MapLayerData) on the map as filled polygons with name labels.
 * requestFeatures starts the area search for an extent with an AreaQueryCallback, which parses the
 * reply and hands the records to submitLoad. toGraphics turns each record into a polygon graphic
 * plus a text label graphic. mergeGraphics drops new graphics that match one already compared
 * against. Selection is allowed only while getHsq is on and the map is not in edit mode, and areas
 * have no icons and no click handling.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.entity.MapLayerData;
import cn.caltevel.entity.PointXY;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ViewBitmaps;

import com.a.a.a.j;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// HSQ layer
public class AreaLayer extends MapLayer {

	public AreaLayer(MapActivity activity, MapView mapView) {
		super(activity, mapView);

	}
    //通过id查找
	@Override
	public int findGraphicId(Object obj) {
		// 直接根据ID号取操作图形

		int[] gids = getGraphicIDs();

		// Scans every graphic in the layer and parses its layerdataID attribute, which
		// fillAttributes stores as a string, to compare it with the record's id. An id of 0 never
		// matches, and -1 means nothing matched.
		if (gids != null && gids.length > 0) {
			for (int i = 0; i < gids.length; i++) {
				Graphic fwg = getGraphic(gids[i]);
				if (fwg != null) {
					int fwbh = Integer.valueOf((String) fwg.getAttributeValue("layerdataID"));
					int cjfwbh = ((MapLayerData) obj).getLayerdataID();
					if (fwbh==cjfwbh&&fwbh!=0) {
						return gids[i];
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Builds the polygon only. With no destination list the label graphic is skipped, and with
	 * null attributes the polygon carries no layerdataID. Returns null for types below 10, for an
	 * empty point list, or on any error.
	 */
	@Override
	public Graphic toGraphic(Object obj, boolean isSelect) {
		MapLayerData layerData = (MapLayerData) obj;
		Graphic ygraphic=createAreaGraphic(layerData, null,null);
		return ygraphic;
	}

	@Override
	public boolean canSelect() {
		return PreferenceUtils.getHsq(activity)&&!MapActivity.editMode;
	}

	/**
	 * Each record can add two graphics: the polygon, and a label point when the record has a
	 * non-empty name. Records with a type below 10 or an empty point list add nothing.
	 */
	@Override
	public List<Graphic> toGraphics(List<Object> src) {

		List<Graphic> dest = new ArrayList<Graphic>();
		for (int i = 0; i < src.size(); i++) {
			MapLayerData layerData = (MapLayerData) src.get(i);
			Map<String, Object> attributes = new HashMap<String, Object>();
			fillAttributes(layerData, attributes);
			createAreaGraphic(layerData, dest,attributes);
		}

		return dest;
	}

	/**
	 * Keeps each src graphic that matches nothing in compare, where a match is an equal
	 * layerdataID or an equal name; with an empty compare, every src graphic is kept. Example: src
	 * ids 5 and 7 against compare id 7 returns only the graphic for 5.
	 */
	@Override
	public List<Graphic> mergeGraphics(List<Graphic> src, List<Graphic> compare) {

		List<Graphic> result = new ArrayList<Graphic>();
		for (int i = 0; i < src.size(); i++) {

			Graphic g = src.get(i);
			String fwbh = (String) g.getAttributeValue("layerdataID");
			String lcv = (String) g.getAttributeValue("name");

			if (compare.size() > 0) {
				for (int j = 0; j < compare.size(); j++) {
					Graphic cg = compare.get(j);
					String cgh = (String) cg.getAttributeValue("layerdataID");
					String lv = (String) cg.getAttributeValue("name");
					if (fwbh != null && cgh != null && (fwbh.equals(cgh))
							|| (lcv != null && lv != null && lcv.equals(lv))) {
						// 匹配杖中
						break;
					}
					// Reached only when no earlier compare entry matched, because a match breaks
					// out of the loop first.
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

	public void fillAttributes(final MapLayerData layerData,
			final Map<String, Object> attributes) {

		// The id is stored as a string: findGraphicId parses it back with Integer.valueOf, and
		// mergeGraphics compares it as a string.
		attributes.put("layerdataID", layerData.getLayerdataID()+"");

	}

	@Override
	public void requestFeatures(j params, Envelope extent,
			boolean isbuffer) {
		// Logs the URL formed from the search address and params. It then calls the shared
		// requester twice; the second call passes the same address and params with an
		// AreaQueryCallback that holds this layer and the extent being requested.
		AppLogger.logError("横驶区请求:"
				+ com.a.a.a.a.a("http://server.example:8081/AppRestService/label/SearchNearbyHsq",
						params));
		
		requester.a(activity, true);
		requester.a(
				activity,
				"http://server.example:8081/AppRestService/label/SearchNearbyHsq",
				params,
				new AreaQueryCallback(this, extent));

	}
    /**
     * One requester instance belongs to the layer and is reused by every requestFeatures call.
     */
    com.a.a.a.a requester=new com.a.a.a.a();
	/**
	 * Areas are drawn with fill symbols, so both icon methods return null.
	 */
	@Override
	public BitmapDrawable createIconDrawable(Map<String, Object> attributes) {
		return null;
	}

	@Override
	public BitmapDrawable createSelectedIcon(Map<String, Object> attributes) {
		return null;
	}

	@Override
	public void onFeatureClick(Map<String, Object> attributes) {

	}

	@Override
	public void onSelectionCleared() {

	}

	/**
	 * Projects each point into the map view's spatial reference and joins the points into one
	 * polygon path starting at the first point, while tracking the raw x and y bounds. The fill
	 * uses the record's fill colour at alpha 150, with a solid outline of width 1 coloured by
	 * getContent. The polygon is returned and also added to dest when dest is given. An exception
	 * returns null, but anything already added to dest stays there.
	 */
	public Graphic createAreaGraphic(MapLayerData layerData,
			List<Graphic> dest,Map<String, Object> attributes) {
		Graphic gra=null;
		int type = layerData.getType();
		// only types from 10 up are drawn as areas
		if(type<10){
			return null;
		}
		try {
			ArrayList<PointXY> points = layerData.getPoints();
			Bitmap b;
			
			if(points.size()>0){
				Polygon polygon = new Polygon();
				polygon.setEmpty();
				if(points.size()>0){
					double minX = 1000.0;
					double minY = 1000.0;
					double maxX = 0.0;
					double maxY = 0.0;
					for (int i = 0; i < points.size(); i++) {
						PointXY xy=points.get(i);
						if(i==0)
							polygon.startPath(GeometryEngine.project(xy.getX(), xy.getY(), 
									 mapView.getSpatialReference()));
						else
							polygon.lineTo(GeometryEngine.project(xy.getX(), xy.getY(), 
									 mapView.getSpatialReference()));
						
						if (xy.getX() < minX)
							minX = xy.getX();

						if (xy.getX() > maxX) {
							maxX = xy.getX();
						}

						if (xy.getY() < minY) {
							minY = xy.getY();
						}

						if (xy.getY() > maxY) {
							maxY = xy.getY();
						}
					}

					SimpleFillSymbol simpleFillSymbol;
					simpleFillSymbol = new SimpleFillSymbol(layerData.getFillcolor());   
					simpleFillSymbol.setOutline(new SimpleLineSymbol(layerData.getContent(),1, SimpleLineSymbol.STYLE.SOLID));
					simpleFillSymbol.setAlpha(150);

					gra = new Graphic(polygon, simpleFillSymbol,attributes);
					if(dest!=null)
						dest.add(gra);

					// name label at the centre of the bounding box
					if(layerData.getName().length()>0){
						// Example: points spanning x 120 to 122 and y 30 to 32 put the label at
						// (121, 31) before projection.
						Point pt = GeometryEngine.project((maxX + minX)/2, (maxY + minY)/2, 
							mapView.getSpatialReference());
						// If the text bitmap cannot be made, the label is skipped but the polygon
						// is still returned.
						b=ViewBitmaps.textBitmap(activity, layerData.getName());
						if(b!=null){
							BitmapDrawable bd=new BitmapDrawable(b);
							PictureMarkerSymbol symbol = new PictureMarkerSymbol(
									bd);

							// Labels are kept only when a destination list exists, so toGraphic
							// never produces one.
							if(dest!=null){
								Map<String, Object> attrs = new HashMap<String, Object>();
								attrs.put("name", layerData.getName());
								// the label carries the area's attributes
								Graphic graphic = new Graphic(pt, symbol, attributes);
								dest.add(graphic);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			gra = null;
		}
		return gra;
	}

}
