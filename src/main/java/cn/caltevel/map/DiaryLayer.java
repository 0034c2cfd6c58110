/*
 * Map layer for diary markers. requestFeatures passes the search params, with the current user's
 * id added, to a new client along with a DiaryCallback. toGraphics turns each Diary into a
 * projected point graphic whose picture shows an icon and the title. Each graphic carries the
 * diary's fields as an attribute map written by putAttributes, and toDiary reads that map back, so
 * clicks, selected icons and lookups all rebuild a Diary from the graphic. Selection is allowed
 * only while the marker preference is on and the map is not in edit mode.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.R;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.User;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.BitmapUtils;
import cn.caltevel.utils.ViewBitmaps;
import cn.caltevel.utils.PreferenceUtils;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryLayer extends MapLayer {
    public DiaryLayer(MapActivity activity, MapView mapView) {
        super(activity, mapView);
    }
    /**
     * Holds the last drawable built by either icon method. With null attributes that drawable is
     * returned as is, so it may be null before the first build or may show an earlier diary.
     */
    BitmapDrawable cachedDrawable;

    @Override
    public BitmapDrawable createIconDrawable(Map<String, Object> attributes) {
        if (attributes != null) {
            Diary diary = toDiary(attributes);
            // MyPoint.icons is asked for the diary type's icon, with R.drawable.icon_diary passed
            // as the default. The title is drawn with the icon.
            Bitmap bitmap = ViewBitmaps.iconTextBitmap(activity, diary.getTitle(),MyPoint.icons.get(diary.getType(), R.drawable.icon_diary));

            cachedDrawable = new BitmapDrawable(bitmap);
        }

        return cachedDrawable;
    }

    @Override
    public BitmapDrawable createSelectedIcon(Map<String, Object> attributes) {
        if (attributes != null) {
            Diary diary = toDiary(attributes);
            // Builds the same picture as createIconDrawable, passed through BitmapUtils.addBorder
            // to show the marker as selected.
            Bitmap bitmap = BitmapUtils.addBorder(ViewBitmaps.iconTextBitmap(activity, diary.getTitle(),MyPoint.icons.get(diary.getType(), R.drawable.icon_diary)));
            cachedDrawable = new BitmapDrawable(bitmap);
        }

        return cachedDrawable;
    }

    @Override
    public void requestFeatures(com.a.a.a.j params, final Envelope envelope, boolean fromCache) {
        // The logged text is built before userid is added to params, so the log does not show that
        // value.
        AppLogger.logError("标注点请求:" + com.a.a.a.a.a("http://admin.chartapp.example:8081/AppRestService/diary/SearchNearbyGxBz", params));
        com.a.a.a.a client = new com.a.a.a.a();
        // The user id is read from PreferenceUtils on every request, not stored on the layer.
        params.a("userid", PreferenceUtils.getUser(activity).getId());
        // The envelope is kept in DiaryCallback so that submitLoad receives the area this request
        // was made for.
        client.a(activity,"http://admin.chartapp.example:8081/AppRestService/diary/SearchNearbyGxBz", params, new DiaryCallback(this, envelope));
    }

    @Override
    public boolean canSelect() {
        // MapActivity.editMode is static, so edit mode turns off selection on this layer whatever
        // the instance.
        return PreferenceUtils.getMapBz(activity) && !MapActivity.editMode;
    }

    @Override
    public List<Graphic> toGraphics(List diarys) {
        List<Graphic> list = new ArrayList<Graphic>();
        // Each diary is handled on its own. If Double.valueOf cannot parse lat or log, or gets
        // null, it throws; the catch below drops just that diary and the loop carries on.
        for (int i = 0; i < diarys.size(); i++) {
            Diary diary = (Diary) diarys.get(i);
            Point p = null;
            try {
                double lat = Double.valueOf(diary.getLat());
                double log = Double.valueOf(diary.getLog());
                // Longitude goes first. For example, log "118.8" and lat "32.0" become a point in
                // spatial reference 102100.
                p = GeometryEngine.project(log,lat, SpatialReference.create(102100));
                Map<String, Object> attributes = new HashMap<String, Object>();
                putAttributes(diary, attributes);
                // A diary whose type has no MyPoint.maps entry is skipped here, after projection
                // and attribute filling, so it gets no graphic.
                if(MyPoint.maps.get(diary.getType())==null) continue;
                PictureMarkerSymbol symbol = new PictureMarkerSymbol(createIconDrawable(attributes));
                list.add(new Graphic(p, symbol, attributes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public List<Graphic> mergeGraphics(List<Graphic> downLoaded, List<Graphic> cached) {
        return mergeIntoLayer(downLoaded, cached);
    }

    /**
     * toDiary casts every value back (String, Boolean, Integer) under the same keys, so any key or
     * type change here must be mirrored there.
     */
    public void putAttributes(Diary diary, Map<String, Object> attributes) {
        attributes.put("id", diary.getId());
        attributes.put("content", diary.getContent());
        attributes.put("headimg", diary.getHeadimg());
        attributes.put("ispraise", diary.isIspraise());
        attributes.put("lat", diary.getLat());
        attributes.put("log", diary.getLog());
        attributes.put("location", diary.getLocation());
        attributes.put("nickname", diary.getNickname());
        attributes.put("praisenum", diary.getPraisenum());
        attributes.put("reviewnum", diary.getReviewnum());
        attributes.put("time", diary.getTime());
        attributes.put("type", diary.getType());
        attributes.put("userid", diary.getUserid());
        attributes.put("title", diary.getTitle());
        // dzlist is stored as a JSON string, not as a list, and only when present. Without it,
        // toDiary leaves the list unset.
        List<User> zlist = diary.getDzlist();
        if (zlist != null) {
            String dzliststr = new Gson().toJson(zlist);
            attributes.put("dzlist", dzliststr);
        }
    }

    /**
     * Rebuilds a Diary from a graphic's attribute map. A value whose type differs from what
     * putAttributes stored throws ClassCastException.
     */
    public static Diary toDiary(Map<String, Object> attributes) {
        Diary diary = new Diary();
        diary.setId((String) attributes.get("id"));
        diary.setContent((String) attributes.get("content"));
        diary.setHeadimg((String) attributes.get("headimg"));
        diary.setIspraise((Boolean) attributes.get("ispraise"));
        diary.setLat((String) attributes.get("lat"));
        diary.setLog((String) attributes.get("log"));
        diary.setLocation((String) attributes.get("location"));
        diary.setNickname((String) attributes.get("nickname"));
        diary.setPraisenum((Integer) attributes.get("praisenum"));
        diary.setReviewnum((Integer) attributes.get("reviewnum"));
        diary.setTime((String) attributes.get("time"));
        diary.setType((Integer) attributes.get("type"));
        diary.setUserid((String) attributes.get("userid"));
        Object oldlist = attributes.get("dzlist");
        if (oldlist != null) {
            // The stored value is already the JSON string, so toString returns that text.
            // UserListTypeToken gives Gson the List<User> type to parse it into.
            String perferDzlist = oldlist.toString();
            Type listType = new UserListTypeToken().getType();
            List<User> list = new Gson().fromJson(perferDzlist, listType);
            diary.setDzlist(list);
        }
        diary.setTitle((String) attributes.get("title"));
        return diary;
    }

    @Override
    public void onFeatureClick(Map<String, Object> attributes) {
        Diary diary = toDiary(attributes);
        activity.showObjectOnMap(diary);
    }

    @Override
    public void onSelectionCleared() {
        activity.setPanelVisible(R.id.panel_diary, false);
    }

    /**
     * Builds one graphic for o, with the bordered icon when b is true. Unlike toGraphics, it does
     * not filter on MyPoint.maps. Coordinates that cannot be parsed make it print the error and
     * return null.
     */
    @Override
    public Graphic toGraphic(Object o, boolean b) {
        Diary diary = (Diary) o;
        Graphic graphic =null;
        try {
            double lat = Double.valueOf(diary.getLat());
            double log = Double.valueOf(diary.getLog());
            Point p = GeometryEngine.project(log,lat, SpatialReference.create(102100));
            Map<String, Object> attributes = new HashMap<String, Object>();
            putAttributes(diary, attributes);
            BitmapDrawable bitmapDrawable = b ? createSelectedIcon(attributes) : createIconDrawable(attributes);
            PictureMarkerSymbol symbol = new PictureMarkerSymbol(bitmapDrawable);
            graphic = new Graphic(p, symbol, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return graphic;
    }

    @Override
    public int findGraphicId(Object o) {
        // Scans the graphic ids and returns the first whose "id" attribute equals the diary's id.
        // For example, ids {5, 9}, with graphic 9 holding "abc" and a diary id of "abc", returns
        // 9. No match gives -1.
        int[] ids = getGraphicIDs();
        int result = -1;
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                Graphic g = getGraphic(ids[i]);
                if (g != null) {
                    String id = (String) g.getAttributeValue("id");
                    Diary diary = (Diary) o;
                    String _id = diary.getId();
                    // An empty or null id on either side never matches, so graphics without an id
                    // cannot be found.
                    if (id != null && _id != null && !id.equals("") && id.equals(_id)) {
                        result = ids[i];
                        break;
                    }
                }
            }
        }
        return result;
    }


}
