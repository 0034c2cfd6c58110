/*
 * Fetches nearby JGD records and draws each as a marker labeled with its name, leaving reload,
 * merging and selection to MapLayer. requestFeatures passes the reply to JgdResponseHandler, which
 * leads to applyGraphics calling toGraphics and mergeGraphics here. fillAttributes and toJgd
 * convert a JGD to a marker's attribute map and back, and the name stored under "id" is what
 * findGraphicId and the merge match on.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.R;
import cn.caltevel.entity.JGD;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.BitmapUtils;
import cn.caltevel.utils.ViewBitmaps;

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
 * 交管点图层
 */
public class JgdLayer extends MapLayer {

    /**
     * Both icon builders overwrite this field, so a null attribute map returns whichever drawable
     * was built last, or null before any was built.
     */
    BitmapDrawable iconDrawable;

    public JgdLayer(MapActivity activity, MapView mapView) {
        super(activity, mapView);
        // Larger than the base default of 70000, so updateLayer keeps this layer shown at larger
        // scale values, and each query covers a 30000 buffer around the map center.
        maxScale = 666666.1875;
        bufferMeters = 30000;
    }

    @Override
    public BitmapDrawable createIconDrawable(Map<String, Object> attribute) {
        if (attribute != null) {
            JGD jgd = toJgd(attribute);
            Bitmap bitmap = ViewBitmaps.iconTextBitmap(activity, jgd.getName(), R.drawable.circle_orange_icon);
            iconDrawable = new BitmapDrawable(bitmap);
        }
        return iconDrawable;
    }

    @Override
    public BitmapDrawable createSelectedIcon(Map<String, Object> attribute) {
        if (attribute != null) {
            JGD jgd = toJgd(attribute);
            Bitmap bitmap = ViewBitmaps.iconTextBitmap(activity, jgd.getName(), R.drawable.circle_orange_icon);
            // The selected look is the same name-and-orange-circle bitmap with a border added by
            // BitmapUtils.addBorder.
            Bitmap selectedBitmap = BitmapUtils.addBorder(bitmap);
            iconDrawable = new BitmapDrawable(selectedBitmap);
        }
        return iconDrawable;
    }

    @Override
    public void requestFeatures(com.a.a.a.j params, Envelope queryEnvelope, boolean isOffline) {
        // 不区分离线，始终在线请求
        String url = "http://service.example:8081/AppRestService/label/SearchNearbyJgd";
        AppLogger.logError("交管点请求:" + com.a.a.a.a.a(url, params));
        com.a.a.a.a httpClient = new com.a.a.a.a();
        // The handler gets queryEnvelope, the same object reloadNearby stored in cachedEnvelope,
        // so a failed reply can clear that cache and a good one is pruned against the area that
        // was asked for.
        httpClient.a(activity, url, params, new JgdResponseHandler(this, queryEnvelope));
    }

    @Override
    public boolean canSelect() {
        // In edit mode this is false, which makes updateLayer hide the layer and drop its
        // selection and makes selectAt ignore taps.
        return !MapActivity.editMode;
    }

    @Override
    public List<Graphic> toGraphics(List objects) {
        List<Graphic> graphicList = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            JGD jgd = (JGD) objects.get(i);
            // The record's x/y are projected into spatial reference 102100 for the marker, while
            // the attribute map keeps the unprojected values.
            Point p = GeometryEngine.project(jgd.getX(), jgd.getY(), SpatialReference.create(102100));
            Map<String, Object> attribute = new HashMap<String, Object>();
            fillAttributes(jgd, attribute);
            BitmapDrawable iconBd = createIconDrawable(attribute);
            PictureMarkerSymbol pic = new PictureMarkerSymbol(iconBd);
            Graphic gra = new Graphic(p, pic, attribute);
            graphicList.add(gra);
        }
        return graphicList;
    }

    @Override
    public List<Graphic> mergeGraphics(List<Graphic> graphics, List<Graphic> oldGraphics) {
        // Uses the base id-matching merge, so markers with the same name are updated in place and
        // only markers not yet on the layer are returned for adding.
        return mergeIntoLayer(graphics, oldGraphics);
    }

    public void fillAttributes(JGD jgd, Map<String, Object> attributes) {
        // The name goes under "id", making it the identity for matching, and toJgd reads back
        // exactly these six keys.
        attributes.put("id", jgd.getName());
        attributes.put("type", jgd.getType());
        attributes.put("x", jgd.getX());
        attributes.put("y", jgd.getY());
        attributes.put("address", jgd.getAddress());
        attributes.put("tel", jgd.getTel());
    }

    public static JGD toJgd(Map<String, Object> attributes) {
        JGD jgd = new JGD();
        jgd.setName((String) attributes.get("id"));
        // The casts expect the boxed types fillAttributes stored; other value types for type, x or
        // y throw ClassCastException.
        jgd.setType((Integer) attributes.get("type"));
        jgd.setX((Double) attributes.get("x"));
        jgd.setY((Double) attributes.get("y"));
        jgd.setAddress((String) attributes.get("address"));
        jgd.setTel((String) attributes.get("tel"));
        return jgd;
    }

    @Override
    public void onFeatureClick(Map<String, Object> map) {
        JGD jgd = toJgd(map);
        activity.showObjectOnMap(jgd);
    }

    @Override
    public void onSelectionCleared() {
        activity.setPanelVisible(R.id.layout_upinfo, false);
    }

    @Override
    public Graphic toGraphic(Object target, boolean isSelected) {
        JGD jgd = (JGD) target;
        Point p = GeometryEngine.project(jgd.getX(), jgd.getY(), SpatialReference.create(102100));
        Map<String, Object> attribute = new HashMap<String, Object>();
        fillAttributes(jgd, attribute);
        BitmapDrawable iconBd = null;
        if (isSelected) {
            iconBd = createSelectedIcon(attribute);
        } else {
            iconBd = createIconDrawable(attribute);
        }
        PictureMarkerSymbol pic = new PictureMarkerSymbol(iconBd);
        Graphic gra = new Graphic(p, pic, attribute);
        return gra;
    }

    @Override
    public int findGraphicId(Object object) {
        // Linear scan over every graphic; returns -1 when nothing matches, and a null or empty
        // name never matches, so showFeature adds such a record as a new marker.
        int id = -1;
        int[] ids = getGraphicIDs();
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                Graphic graphic = getGraphic(ids[i]);
                if (graphic != null) {
                    String id1 = (String) graphic.getAttributeValue("id");
                    JGD jgd = (JGD) object;
                    String id2 = jgd.getName();
                    if (id1 != null && id2 != null && !id1.equals("") && id1.equals(id2)) {
                        id = ids[i];
                        break;
                    }
                }
            }
        }
        return id;
    }
}
