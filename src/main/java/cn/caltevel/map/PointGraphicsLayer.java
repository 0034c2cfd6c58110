/*
 * Draws saved MyPoint markers as picture-symbol graphics on a MapLayer. Each point becomes a
 * Graphic whose attribute map comes from fillAttributes; toPoint rebuilds a MyPoint from that map
 * on click and for icon drawing. refresh draws BaseApplication.pointList, then applies pending
 * hides and updates from shared static lists and clears them. The layer is hidden, and its
 * selection cleared, whenever the map scale exceeds maxScale.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.BaseApplication;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.utils.BitmapUtils;
import cn.caltevel.utils.ViewBitmaps;

import com.a.a.a.j;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渲染标注
 * 
 */
public class PointGraphicsLayer extends MapLayer {
	/**
	 * Shared by both icon methods, holding the last drawable built by either; returned as is when
	 * they get a null map.
	 */
	BitmapDrawable cachedDrawable;

	public PointGraphicsLayer(MapActivity activity2, MapView mapView2) {
		super(activity2, mapView2);
		// Larger scale values mean a wider view, so markers show only from 1:700000 inward.
		this.maxScale = 700000.0;
	}

	@Override
	public void updateLayer() {
		refresh();
		updateVisibility();
	}

	public void updateVisibility() {
		if (mapView.isLoaded()) {
			// For example, a scale of 1000000 hides the layer and clears the selection; 500000
			// shows it.
			if (mapView.getScale() > maxScale) {
				setVisible(false);
				clearSelection();
			} else {
				setVisible(true);
			}
		}
	}

	@Override
	public void refresh() {
		if (BaseApplication.pointList.size() > 0) {
			// Drawing the full list comes first, so the hides and updates below act on graphics
			// already on the layer.
			submitLoad(BaseApplication.pointList, null);
		}
		if (BaseApplication.hiddenPoints.size() > 0) {
			for (int i = 0; i < BaseApplication.hiddenPoints.size(); i++) {
				hideFeature((MyPoint) BaseApplication.hiddenPoints.get(i));
			}
			// The shared lists are cleared only after each entry is applied, so one refresh
			// handles each entry once.
			BaseApplication.hiddenPoints.clear();
		}
		if (BaseApplication.updatedPoints.size() > 0) {
			for (int i = 0; i < BaseApplication.updatedPoints.size(); i++) {
				updateFeature((MyPoint) BaseApplication.updatedPoints.get(i));
			}
			BaseApplication.updatedPoints.clear();
		}
	}

	/**
	 * 查询是否在本层中存在相同的标注点
	 */
	@Override
	public int findGraphicId(Object vessel) {
		// Scans every graphic and compares its "id" attribute, stored as a string, with the
		// point's numeric id.
		int[] ids = getGraphicIDs();
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				Graphic g = getGraphic(ids[i]);
				if (g != null) {
					String id = (String) g.getAttributeValue("id");
					if (Long.valueOf(id) == ((MyPoint) vessel).get_id()) {
						// 查到
						if (Long.valueOf(id) != 0) {
							return ids[i];
						}
					}
				}
			}
		}
		return -1;
	}

	@Override
	public Graphic toGraphic(Object objectInfo, boolean isSelected) {
		MyPoint point = (MyPoint) objectInfo;
		// Longitude is used as x and latitude as y.
		Point mapPoint = new Point(point.getLng(), point.getLat());
		Map<String, Object> attrMap = new HashMap<String, Object>();
		fillAttributes(point, attrMap);
		BitmapDrawable bitmapDrawable = null;
		if (isSelected) {
			bitmapDrawable = createSelectedIcon(attrMap);
		} else {
			bitmapDrawable = createIconDrawable(attrMap);
		}

		PictureMarkerSymbol ms = new PictureMarkerSymbol(bitmapDrawable);
		return new Graphic(mapPoint, ms, attrMap);
	}

	@Override
	public void requestFeatures(j params, Envelope envelope,
			boolean joinStatements) {
		// Ignores the query parameters and envelope and loads every stored point, checking
		// visibility before submitting them.
		List<MyPoint> all = PointStore.loadAll(activity);
		updateVisibility();
		submitLoad(all, null);
	}

	@Override
	public boolean canSelect() {
		return true;
	}

	@Override
	public List<Graphic> toGraphics(List<Object> t) {
		// Builds unselected icons only; selected icons come from toGraphic.
		List<Graphic> graphics = new ArrayList<Graphic>();
		for (int i = 0; i < t.size(); i++) {
			MyPoint vessel = (MyPoint) t.get(i);
			Point mapPoint = new Point(vessel.getLng(), vessel.getLat());
			Map<String, Object> attrMap = new HashMap<String, Object>();
			fillAttributes(vessel, attrMap);
			BitmapDrawable bitmapDrawable = createIconDrawable(attrMap);
			PictureMarkerSymbol ms = new PictureMarkerSymbol(bitmapDrawable);
			graphics.add(new Graphic(mapPoint, ms, attrMap));
		}
		// The passed list is emptied after conversion, so callers must not reuse it expecting its
		// items.
		t.clear();
		return graphics;
	}

	@Override
	public List<Graphic> mergeGraphics(List<Graphic> graphics,
			List<Graphic> oldgGraphics) {
		return mergeIntoLayer(graphics, oldgGraphics);

	}

	@Override
	public BitmapDrawable createIconDrawable(Map<String, Object> attrMap) {
		// A null map skips building and returns whatever cachedDrawable last held, which is null
		// before the first build.
		if (attrMap != null) {
			MyPoint vessel = toPoint(attrMap);
			Bitmap bitmap = ViewBitmaps.iconTextBitmap(activity,
					vessel.getTitle(), R.drawable.icon_point);
			cachedDrawable = new BitmapDrawable(bitmap);
		}
		return cachedDrawable;
	}

	@Override
	public BitmapDrawable createSelectedIcon(Map<String, Object> attrMap) {
		if (attrMap != null) {
			MyPoint vessel = toPoint(attrMap);
			Bitmap bitmap = ViewBitmaps.iconTextBitmap(activity,
					vessel.getTitle(), R.drawable.icon_point);
			// 显示选中状态
			bitmap = BitmapUtils.addBorder(bitmap);
			cachedDrawable = new BitmapDrawable(bitmap);
		}
		return cachedDrawable;
	}

	@Override
	public void onFeatureClick(Map<String, Object> attrs) {
		MyPoint vessel = toPoint(attrs);
		activity.showObjectOnMap(vessel);
	}

	@Override
	public void onSelectionCleared() {
		activity.setPanelVisible(R.id.item_details_tile_view, false);
	}

	public void fillAttributes(MyPoint point, Map<String, Object> attrMap) {
		// 特征属性
		attrMap.put("id", point.get_id() + "");
		attrMap.put("title", point.getTitle());
		attrMap.put("content", point.getContent());
		attrMap.put("time", point.getTime());
		attrMap.put("lat", point.getLat() + "");
		attrMap.put("lng", point.getLng() + "");
		attrMap.put("type", point.getType());
	}

	public MyPoint toPoint(Map<String, Object> attrMap) {
		MyPoint point = new MyPoint();
		// title, content and time are read without null checks; a missing one throws before the
		// try block.
		String title = attrMap.get("title").toString();
		point.setTitle(title);
		String content = attrMap.get("content").toString();
		point.setContent(content);
		String time = attrMap.get("time").toString();
		point.setTime(time);
		String lat, lng, id1;
		// If one parse fails, the fields after it keep MyPoint's defaults; e.g. a non-numeric
		// "lat" leaves lat, lng, id and type unset.
		try {
			lat = attrMap.get("lat").toString();
			lng = attrMap.get("lng").toString();
			id1 = attrMap.get("id").toString();
			point.setLat(Double.parseDouble(lat));
			point.setLng(Double.parseDouble(lng));
			point.set_id(Long.valueOf(id1));
			point.setType(Integer.valueOf(attrMap.get("type").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}

}
