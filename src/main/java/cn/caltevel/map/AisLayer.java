/*
 * Shows AIS vessels as text labels on the map. Each AisVessel is projected from its longitude and
 * latitude into spatial reference 102100. It is drawn as a picture marker made from a bitmap of
 * its ship name, carrying name and MMSI as attributes. Vessel lists arrive through
 * AddAisWordsEvent and go, with the event's envelope, to the inherited submitLoad. Visibility
 * follows canSelect, and the selection, click and request hooks are left empty.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.business.AddAisWordsEvent;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ViewBitmaps;

import com.a.a.a.j;
import com.esri.android.map.GraphicsLayer.RenderingMode;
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

/**
 * AIS图层
 *
 */
public class AisLayer extends AisGraphicsLayer {
	
	public AisLayer(MapActivity context, MapView mapView) {
		super(context, mapView,RenderingMode.DYNAMIC);
		// Uses the inherited defaultScale as the minimum scale, so the layer is not drawn when the
		// map is zoomed out beyond it.
		setMinScale(defaultScale);
	}
	
	public void onEvent(AddAisWordsEvent drawAisWordsEvent) {
		// Passes the event's vessel list and envelope straight through to addAisList.
		addAisList(drawAisWordsEvent.lists, drawAisWordsEvent.envelope);
	}

	@Override
	public void updateLayer() {
		boolean canSelect = canSelect();
		// Uses the same test as canSelect: the layer is hidden while AIS display is off or edit
		// mode is active.
		setVisible(canSelect);
	}
	
	public void addAisList(List<AisVessel> list,Envelope envelope) {
		submitLoad(list, envelope);
	}
	
	@Override
	public int findGraphicId(Object obj) {
		return super.findGraphicId(obj);
	}

	@Override
	public Graphic toGraphic(Object obj,boolean useSmallIcon) {
		// Stays null when no label bitmap could be made, so callers of toGraphic must accept a
		// null graphic.
		Graphic graphic = null;
		AisVessel ais = (AisVessel)obj;
		// Longitude goes first because GeometryEngine.project takes x before y.
		Point p = GeometryEngine.project(ais.getLon(), ais.getLat(), SpatialReference.create(102100));
		
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("name", ais.getShipname());
        attrs.put("id", ais.getMmsi());
        BitmapDrawable drawable = createIconDrawable(attrs);
        if (drawable != null) {
            PictureMarkerSymbol pms = new PictureMarkerSymbol(drawable);
            pms.setOffsetY(-18);
            graphic = new Graphic(p, pms, attrs);
        }
        return graphic;
	}

	@Override
	public void requestFeatures(j params,final Envelope extent,final boolean foradd) {
	}
	
	@Override
	public boolean canSelect() {
		// Reads the AIS preference on each call, so a changed setting is picked up the next time
		// updateLayer runs.
		return PreferenceUtils.getAis(activity) && !MapActivity.editMode;
	}

	@Override
	public List<Graphic> toGraphics(List<Object> featureList) {
		List<Graphic> graphics = new ArrayList<Graphic>();
		Graphic graphic = null;
		// Vessels whose label bitmap is null are skipped, so the result can be shorter than
		// featureList; e.g. three vessels with one failed label give two graphics.
		for (int i=0;i<featureList.size();i++) {
			
			AisVessel ais = (AisVessel)featureList.get(i);
			Point p = GeometryEngine.project(ais.getLon(), ais.getLat(), SpatialReference.create(102100));
			
	        Map<String, Object> attrs = new HashMap<String, Object>();
	        attrs.put("name", ais.getShipname());
	        attrs.put("id", ais.getMmsi());
	 
	        BitmapDrawable drawable = createIconDrawable(attrs);
	        if (drawable != null) {
	            PictureMarkerSymbol pms = new PictureMarkerSymbol(drawable);
	            pms.setOffsetY(-20);
	            graphic = new Graphic(p, pms, attrs);
	            graphics.add(graphic);
	        }
		}
		return graphics;
	}
	 
	@Override
	public List<Graphic> mergeGraphics(List<Graphic> graphics,
			List<Graphic> gs) {
		return super.mergeGraphics(graphics, gs);
	}

	@Override
	public BitmapDrawable createIconDrawable(Map<String, Object> obj) {
		Object obje = obj.get("name");
		// A missing ship name yields an empty label instead of the text "null".
		String name = obje == null ? "" : obje.toString();
		Bitmap bmp = ViewBitmaps.textBitmap(activity, name);
		// A null bitmap returns null, which makes toGraphics drop the vessel and toGraphic return
		// null.
		if (bmp != null) {
			return new BitmapDrawable(bmp);
		} else {
			return null;
		}
	}
	@Override
	public BitmapDrawable createSelectedIcon(Map<String, Object> obj) {
		return null;
	}
	@Override
	public void onFeatureClick(Map<String, Object> obj) {
	}
	@Override
	public void onSelectionCleared() {
	}
	
	@Override
	public void clearSelection() {
	}
	
	@Override
	public void onEventMainThread(AisVessel avl) {
	}
	
}
