/*
 * Map layer for navigation marks with two sources. requestFeatures either queries the local
 * database on the service executor when fromCache is set, or passes params to a shared client with
 * a NavigationCallback. Server results are saved to the database in the background and, like local
 * results, go to submitLoad with their envelope. A null server list, an empty local list or a
 * failure clears cachedEnvelope and loading instead. Graphics carry the mark's fields as
 * attributes, with HBBM under "id", and toNavigation reads them back.
 */
package cn.caltevel.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.entity.Navigation;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationLayer extends MapLayer {
    public NavigationLayer(MapActivity activity, MapView mapView) {
        super(activity, mapView);

        // These defaults hold until updateLayer first runs, which sets the same values again
        // whenever isEastOfService() is false.
        maxScale = 70000.0;
        bufferMeters = 8000;
    }

    @Override
    public void updateLayer() {
        // This is checked again on every update, so the wider 160000 scale and 10000 buffer apply
        // only while isEastOfService() holds, and revert otherwise.
        if (isEastOfService()) {
            AppLogger.logDebug("到达南京!!!!!");
            maxScale = 160000.0;
            bufferMeters = 10000;
        } else {
            maxScale = 70000.0;
            bufferMeters = 8000;
        }

        // Called last, so the base update sees the maxScale and bufferMeters chosen above.
        super.updateLayer();
    }

    @Override
    public boolean canSelect() {
        // Selection needs the navigation preference on and MapActivity's static editMode off.
        return PreferenceUtils.getNavigation(activity) && !MapActivity.editMode;
    }

    @Override
    public List<Graphic> toGraphics(List<Object> navigations) {
        List<Graphic> list = new ArrayList<Graphic>();
        for (int i = 0; i < navigations.size(); i++) {
            Navigation navigation = (Navigation) navigations.get(i);
            // JD is passed as the x value (longitude) and WD as the y value (latitude). Both are
            // numeric already, so nothing is parsed.
            Point p = GeometryEngine.project(navigation.getJD(), navigation.getWD(), SpatialReference.create(102100));
            Map<String, Object> attributes = new HashMap<String, Object>();
            putAttributes(navigation, attributes);

            // A mark is dropped when getDrawableResId gives no positive id or iconTextBitmap
            // returns null. Only marks with a drawable reach the returned list.
            int drawableID = BitmapUtils.getDrawableResId(activity, navigation.getHBTF(), navigation);
            if (drawableID > 0) {
                Bitmap bmp = ViewBitmaps.iconTextBitmap(activity, navigation.getHBZWMC(), drawableID);
                if (bmp != null) {
                    BitmapDrawable drawable = new BitmapDrawable(bmp);
                    PictureMarkerSymbol symbol = new PictureMarkerSymbol(drawable);
                    list.add(new Graphic(p, symbol, attributes));
                }
            }
        }
        return list;
    }

    @Override
    public List<Graphic> mergeGraphics(List<Graphic> downLoaded,List<Graphic> cached) {
        return mergeIntoLayer(downLoaded, cached);
    }

    /**
     * findGraphicId compares against "id" and toNavigation reads HBBM back from it. Every other
     * key matches its field name. JD and WD must stay as Double values, because toNavigation casts
     * them to Double.
     */
    public void putAttributes(Navigation box, Map<String, Object> attributes) {
        attributes.put("id", box.getHBBM());
        attributes.put("BZ", box.getBZ());
        attributes.put("HBZWMC", box.getHBZWMC());
        attributes.put("JD", box.getJD());
        attributes.put("WD", box.getWD());
        attributes.put("HBID", box.getHBID());
        attributes.put("HBTF", box.getHBTF());
        attributes.put("HBZL", box.getHBZL());
        attributes.put("FJLX", box.getFJLX());
        attributes.put("DZ", box.getDZ());
        attributes.put("DYS", box.getDYS());
        attributes.put("TJSJ", box.getTJSJ());
        attributes.put("ABDM", box.getABDM());
        attributes.put("SZWZDM", box.getSZWZDM());
        attributes.put("hbz", box.getHbz());
        attributes.put("hbys", box.getHbys());
        attributes.put("hbxz", box.getHbxz());
        attributes.put("hbfjlx", box.getHbfjlx());
    }

    /**
     * Stores a downloaded batch through DatabaseManager.saveNavigations. It is handed to the
     * service executor, so the write does not run inside the reply callback.
     */
    private class SaveNavigationTask implements Runnable {
        private final List navigations;

        SaveNavigationTask(List navigations) {
            this.navigations = navigations;
        }

        @Override
        public void run() {
            DatabaseManager.getInstance(activity).saveNavigations(navigations);
        }
    }

    /**
     * Handles the server reply for one envelope. As an inner class, it writes the layer's
     * cachedEnvelope and loading fields directly.
     */
    private class NavigationCallback extends com.a.a.a.f {
        private final Envelope envelope;

        NavigationCallback(Envelope envelope) {
            this.envelope = envelope;
        }

        @Override
        public void onSuccess(String result) {
            // Only a null return counts as a bad reply. An empty list still goes on to be saved
            // and to submitLoad.
            List<Navigation> navigations = Navigation.getNavigationList(result,activity);
            if (navigations != null) {
                // The save is queued before submitLoad, and both get the same list instance.
                getServiceExecutor().submit(new SaveNavigationTask(navigations));
                submitLoad(navigations, envelope);
            } else {
                // cachedEnvelope and loading are reset here and in onFailure. On success, this
                // class leaves loading set.
                cachedEnvelope = null;
                loading = false;
            }
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(Throwable error) {
            cachedEnvelope = null;
            loading = false;
        }
    }

    /**
     * The offline path reads the marks inside the envelope from the local database, run through
     * getServiceExecutor() by requestFeatures.
     */
    private class NavigationQueryTask implements Runnable {
        private final Envelope envelope;

        NavigationQueryTask(Envelope envelope) {
            this.envelope = envelope;
        }

        @Override
        public void run() {
            List<Navigation> navigations = DatabaseManager.getInstance(activity).queryNavigationsInEnvelope(envelope);
            // On an empty result cachedEnvelope and loading are cleared here.
            if (navigations.size() == 0) {
                cachedEnvelope = null;
                loading = false;
            } else {
                // The toast goes through activity.uiHandler because this task is handed to the
                // service executor, not run by the caller.
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.showToast(activity,"当前离线,使用的航标数据不是最新!");
                    }
                });
                // The toast is only queued, so submitLoad goes ahead without waiting for it.
                submitLoad(navigations, envelope);
            }
        }
    }

    /**
     * A single client is kept for every request of this layer, whereas DiaryLayer makes a new one
     * for each call.
     */
    com.a.a.a.a httpClient = new com.a.a.a.a();

    @Override
    public void requestFeatures(com.a.a.a.j params, Envelope envelope, boolean fromCache) {
        // Set before either branch, so the layer is marked busy from the start. The null, empty
        // and failure paths reset it.
        loading = true;
        AppLogger.logError("航标请求:" + com.a.a.a.a.a("http://admin.chartapp.example:8081/AppServer/common.action?command=T_APP_HBXX.selectByPoint", params));
        // fromCache picks the local database over the server, and the same envelope goes to
        // whichever path runs.
        if (fromCache) {
            getServiceExecutor().submit(new NavigationQueryTask(envelope));
        } else {
            httpClient.a(activity,true);
            httpClient.a(activity,"http://admin.chartapp.example:8081/AppServer/common.action?command=T_APP_HBXX.selectByPoint",
                    params, new NavigationCallback(envelope));
        }
    }

    /**
     * Does the reverse of putAttributes. HBBM comes back from "id", and each value is cast to the
     * type stored there. A mismatched type throws ClassCastException.
     */
    public static Navigation toNavigation(Map<String, Object> attributes) {
        Navigation navigation = new Navigation();
        navigation.setHBBM((String) attributes.get("id"));
        navigation.setBZ((String) attributes.get("BZ"));
        navigation.setHBZWMC((String) attributes.get("HBZWMC"));
        navigation.setJD((Double) attributes.get("JD"));
        navigation.setWD((Double) attributes.get("WD"));
        navigation.setHBID((String) attributes.get("HBID"));
        navigation.setHBTF((String) attributes.get("HBTF"));
        navigation.setHBZL((String) attributes.get("HBZL"));
        navigation.setFJLX((String) attributes.get("FJLX"));
        navigation.setDZ((String) attributes.get("DZ"));
        navigation.setDYS((String) attributes.get("DYS"));
        navigation.setTJSJ((String) attributes.get("TJSJ"));
        navigation.setABDM((String) attributes.get("ABDM"));
        navigation.setSZWZDM((String) attributes.get("SZWZDM"));
        navigation.setHbz((String) attributes.get("hbz"));
        navigation.setHbys((String) attributes.get("hbys"));
        navigation.setHbxz((String) attributes.get("hbxz"));
        navigation.setHbfjlx((String) attributes.get("hbfjlx"));
        return navigation;
    }

    @Override
    public BitmapDrawable createIconDrawable(Map<String, Object> attributes) {
        // Rebuilds the mark from its attributes on each call. No drawable is cached, unlike in
        // DiaryLayer.
        Navigation navigation = toNavigation(attributes);
        int drawableID = BitmapUtils.getDrawableResId(activity, navigation.getHBTF(), navigation);
        Bitmap bitmap = ViewBitmaps.iconTextBitmap(activity, navigation.getHBZWMC(), drawableID);
        return new BitmapDrawable(bitmap);
    }

    @Override
    public BitmapDrawable createSelectedIcon(Map<String, Object> attributes) {
        Navigation navigation = toNavigation(attributes);
        int drawableID = BitmapUtils.getDrawableResId(activity, navigation.getHBTF(), navigation);
        // Same picture as createIconDrawable, with BitmapUtils.addBorder applied to show the mark
        // as selected.
        Bitmap bitmap = BitmapUtils.addBorder(ViewBitmaps.iconTextBitmap(activity, navigation.getHBZWMC(), drawableID));
        return new BitmapDrawable(bitmap);
    }

    @Override
    public void onFeatureClick(Map<String, Object> attributes) {
        Navigation navigation = toNavigation(attributes);
        activity.showObjectOnMap(navigation);
    }

    @Override
    public void onSelectionCleared() {
        activity.setPanelVisible(R.id.panel_navigation, false);
    }

    /**
     * Builds one graphic with the same projection and picture as toGraphics; b adds the border.
     * The mark is kept whatever its drawable id.
     */
    @Override
    public Graphic toGraphic(Object o, boolean b) {
        final Navigation navigation = (Navigation) o;
        Point p = GeometryEngine.project(navigation.getJD(), navigation.getWD(), SpatialReference.create(102100));
        Map<String, Object> attributes = new HashMap<String, Object>();
        putAttributes(navigation, attributes);
        int drawableID = BitmapUtils.getDrawableResId(activity, navigation.getHBTF(), navigation);
        Bitmap bitmap = ViewBitmaps.iconTextBitmap(activity, navigation.getHBZWMC(), drawableID);

        if (b) {
            bitmap = BitmapUtils.addBorder(bitmap);
        }

        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(drawable);

        return new Graphic(p, symbol, attributes);
    }

    @Override
    public int findGraphicId(Object o) {
        // Scans the graphic ids and returns the first whose "id" attribute equals the mark's HBBM.
        // For example, ids {3, 7}, with graphic 7 holding "A12" and HBBM "A12", returns 7. An
        // empty id or no match gives -1.
        int[] ids = getGraphicIDs();
        int result = -1;
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                Graphic g = getGraphic(ids[i]);
                if (g != null) {
                    String id = (String) g.getAttributeValue("id");
                    Navigation niv = (Navigation) o;
                    String nid = niv.getHBBM();
                    if (id != null && nid != null && !id.equals("") && id.equals(nid)) {
                        result = ids[i];
                        break;
                    }
                }
            }
        }
        return result;
    }
}
