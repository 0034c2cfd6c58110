/*
 * Drives a map layer's visibility, loading of data around the map center and single selection,
 * leaving fetching, drawing and identity to subclasses. ZoomEvent calls updateLayer, which hides
 * the layer or, when the view leaves cachedEnvelope, has reloadNearby build and store a buffered
 * envelope and send it through queryNearby to requestFeatures. A subclass reply goes to
 * submitLoad, whose task runs applyGraphics on the service executor to drop graphics outside the
 * envelope, merge the rest with mergeGraphics and add what remains. selectedId, -1 when empty, is
 * shared by every selection method.
 */
package cn.caltevel.map;

import android.graphics.drawable.BitmapDrawable;

import cn.caltevel.BaseApplication;
import cn.caltevel.BaseActivity;
import cn.caltevel.config.PngImageData;
import cn.caltevel.entity.GraphicResetEvent;
import cn.caltevel.entity.ZoomEvent;
import cn.caltevel.utils.AppLogger;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地图图层抽象基类
 * <p>
 * 封装了所有图层的公共逻辑，包括：
 * - 附近数据的查询与加载（懒加载策略）
 * - 图层的选中/取消选中
 */
public abstract class MapLayer extends GraphicsLayer {

    MapActivity activity;
    MapView mapView;

    /** 图层可见的最大比例尺，超过则隐藏图层 */
    public double maxScale = 70000;
    /** 是否正在加载数据（防止重复请求） */
    public boolean loading = false;
    public Object lock = new Object();
    /** 当前选中要素的 Graphic ID */
    public int selectedId = -1;
    /** 查询时在地图中心周围的缓冲区半径 */
    public int bufferMeters = 8000;
    public static int defaultScale = 24000;
    public GraphicsLayer.RenderingMode renderMode = GraphicsLayer.RenderingMode.DYNAMIC;
    /**
     * Bounds of the last area requested; null means the next updateLayer must reload. reloadNearby
     * sets it before the request goes out, and it is cleared by a failed reply, when the layer is
     * hidden, and by refresh.
     */
    Envelope cachedEnvelope;

    /**
     * 服务边界，用于判断当前视图是否位于其东侧
     */
    Envelope serviceBounds = new Envelope(118.700834669287, 32.11918238565677,
            118.70107425624379, 32.11918238565677);

    // ==================== 构造函数 ====================

    public MapLayer(MapActivity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
        // Registering here is what routes ZoomEvent and GraphicResetEvent to the onEvent methods
        // of every layer built.
        EventBus.getDefault().register(this);
    }

    public MapLayer(MapActivity activity, MapView mapView, GraphicsLayer.RenderingMode renderMode) {
        super(renderMode);
        this.activity = activity;
        this.mapView = mapView;
        EventBus.getDefault().register(this);
    }

    // ==================== 事件响应 ====================

    /** 地图缩放/平移事件：检查是否需要重新加载数据 */
    public void onEvent(ZoomEvent event) {
        updateLayer();
    }

    /** 图形重置事件：清除选中状态（根据状态码决定是否需要保留特定图层） */
    public void onEvent(GraphicResetEvent event) {
        // Status 200 clears every layer, 1 clears every layer except the class in noset, and 2
        // clears only that class; other codes change nothing. For example, status 1 with noset
        // JgdLayer.class leaves a selected JGD marker highlighted while other layers reset.
        if (event.status == 200) {
            clearSelection();
        } else if (event.status == 1) {
            if (!getClass().equals(event.noset)) {
                clearSelection();
            }
        } else if (event.status == 2) {
            if (getClass().equals(event.noset)) {
                clearSelection();
            }
        }
    }

    // ==================== 数据查询与加载 ====================

    /**
     * 按地理范围查询附近的数据
     * <p>
     * 根据是否联网，以在线或离线方式请求数据。
     *
     * @param envelope 查询范围的经纬度边界
     */
    public void queryNearby(Envelope envelope) {
        com.a.a.a.j params = new com.a.a.a.j();
        // The envelope's X bounds are passed with the keys MAXJD and MINJD and its Y bounds with
        // MAXWD and MINWD, each turned into a string by concatenation.
        params.a("MAXJD", envelope.getXMax() + "");
        params.a("MINJD", envelope.getXMin() + "");
        params.a("MAXWD", envelope.getYMax() + "");
        params.a("MINWD", envelope.getYMin() + "");

        boolean offline = !BaseActivity.isNetworkAvailable(activity);
        requestFeatures(params, envelope, offline);
    }

    /**
     * 根据当前比例尺与视口范围更新图层
     * <p>
     * 比例尺在可见范围内时显示图层，并在视口超出已加载范围时重新加载数据；否则隐藏图层。
     */
    public void updateLayer() {
        // A layer that cannot select is hidden and cleared without touching the layer indicator;
        // nothing happens until the map is loaded.
        if (canSelect()) {
            if (mapView.isLoaded()) {
                // Shown while the scale value is at or below maxScale; with the default 70000, a
                // scale of 50000 shows the layer and 100000 hides it.
                boolean reload = mapView.getScale() <= maxScale;
                if (reload) {
                    activity.setLayerIndicator(true, this);
                    setVisible(true);
                    if (cachedEnvelope == null) {
                        reloadNearby();
                    } else {
                        Envelope mapExtent = new Envelope();
                        // The current extent is projected into 4326, the reference
                        // buildQueryEnvelope also produces, so it can be compared with
                        // cachedEnvelope.
                        mapView.getExtent().queryEnvelope(mapExtent);
                        mapExtent = (Envelope) GeometryEngine.project(mapExtent,
                                mapView.getSpatialReference(), SpatialReference.create(4326));
                        if (cachedEnvelope == null || mapExtent == null) {
                            reloadNearby();
                        } else if (!cachedEnvelope.contains(mapExtent)) {
                            reloadNearby();
                        }
                    }
                } else {
                    setVisible(false);
                    cachedEnvelope = null;
                    clearSelection();
                    activity.setLayerIndicator(false, this);
                }
            }
        } else {
            setVisible(false);
            cachedEnvelope = null;
            clearSelection();
        }
    }

    /**
     * 检查当前视图范围是否整体位于服务边界的东侧
     */
    public boolean isEastOfService() {
        boolean overBound = false;
        if (mapView.isLoaded()) {
            Envelope carrentExtent = new Envelope();
            mapView.getExtent().queryEnvelope(carrentExtent);
            carrentExtent = (Envelope) GeometryEngine.project(carrentExtent,
                    mapView.getSpatialReference(), SpatialReference.create(4326));
            // True only when the whole view lies east of serviceBounds, meaning its western edge
            // is at or past the bounds' eastern edge.
            overBound = (carrentExtent.getXMin() >= serviceBounds.getXMax());
        }
        return overBound;
    }

    /**
     * 根据当前地图位置重新加载数据
     */
    public void reloadNearby() {
        // The envelope is cached before the request is sent, so ZoomEvents arriving while it is
        // pending and staying inside that area do not repeat it.
        cachedEnvelope = buildQueryEnvelope();
        queryNearby(cachedEnvelope);
    }

    /**
     * 以地图中心为圆心，构建缓冲区查询范围
     */
    public Envelope buildQueryEnvelope() {
        Point mapCenter = mapView.getCenter();
        Polygon polygon;
        if (PngImageData.isEnabled()) {
            // When PngImageData is enabled the buffer distance is converted to degrees and given
            // in the map's unit; for example 8000 becomes 8000 / 111319.5 ≈ 0.0719.
            double degree = metersToDegrees(bufferMeters);
            polygon = GeometryEngine.buffer(mapCenter, mapView.getSpatialReference(),
                    degree, mapView.getSpatialReference().getUnit());
        } else {
            polygon = GeometryEngine.buffer(mapCenter, mapView.getSpatialReference(),
                    bufferMeters, null);
        }
        Geometry geometry = GeometryEngine.project(polygon,
                mapView.getSpatialReference(), SpatialReference.create(4326));
        Envelope result = new Envelope();
        geometry.queryEnvelope(result);
        return result;
    }

    private final double metersToDegrees(double meters) {
        return meters / 111319.5;
    }

    /**
     * 清空所有图形并重新加载
     */
    public void refresh() {
        // A refresh while loading is refused with a toast for navigation and AIS layers and
        // ignored silently for others; otherwise all graphics and the cache are dropped so
        // updateLayer reloads from scratch.
        if (!loading) {
            cachedEnvelope = null;
            removeAll();
            updateLayer();
        } else {
            if (this instanceof NavigationLayer) {
                BaseActivity.showToast(activity, "正在加载航标中");
            } else if (this instanceof AisGraphicsLayer) {
                BaseActivity.showToast(activity, "正在加载船舶中");
            }
        }
    }

    public void submitLoad(List data, Envelope envelope) {
        // The adding and removing is deferred through NearbyLoadTask to the executor returned by
        // getServiceExecutor.
        getServiceExecutor().submit(new NearbyLoadTask(this, data, envelope));
    }

    /**
     * synchronized so two NearbyLoadTasks on the executor cannot interleave their pruning and
     * merging of this layer.
     */
    public synchronized void applyGraphics(List<Object> data, Envelope envelope) {
        List<Graphic> graphicList = toGraphics(data);
        int[] ids = getGraphicIDs();
        List<Graphic> graphicSet = new ArrayList<>();
        if (ids != null && ids.length > 0) {
            AppLogger.logError(getClass().getName() + "总个数:" + ids.length);
            for (int i = 0; i < ids.length; i++) {
                Graphic graphic = getGraphic(ids[i]);
                if (graphic == null) {
                    continue;
                }
                // Each existing graphic is projected to 4326 to test it against the request
                // envelope; a polygon is reduced to the center of its bounding box.
                Geometry geometry = GeometryEngine.project(graphic.getGeometry(),
                        mapView.getSpatialReference(), SpatialReference.create(4326));
                if (geometry instanceof Polygon) {
                    Envelope polygonEnvelope = new Envelope();
                    geometry.queryEnvelope(polygonEnvelope);
                    geometry = polygonEnvelope.getCenter();
                }
                // Graphics outside the new query area are removed, releasing the selection first
                // if one of them is selected; those inside are kept for merging.
                if (graphic != null && envelope != null && !envelope.contains((Point) geometry)) {
                    removeIfSelected(graphic);
                    removeGraphic(graphic.getUid());
                } else if (graphic != null) {
                    graphicSet.add(graphic);
                }
            }
            // The subclass merge returns the graphics still to add; with mergeIntoLayer, kept
            // graphics that reappear are updated in place and the rest removed.
            graphicSet = mergeGraphics(graphicList, graphicSet);
            Graphic[] arr = new Graphic[graphicSet.size()];
            for (int i = 0; i < graphicSet.size(); i++) {
                arr[i] = graphicSet.get(i);
            }
            addGraphics(arr);
            loading = false;
            AppLogger.logError(getClass().getName() + "开始添加:" + arr.length + "个");
        } else {
            Graphic[] arr = new Graphic[graphicList.size()];
            for (int i = 0; i < graphicList.size(); i++) {
                arr[i] = graphicList.get(i);
            }
            addGraphics(arr);
            loading = false;
            AppLogger.logError(getClass().getName() + "开始添加:" + arr.length + "个");
        }
    }

    // ==================== 点击与选中 ====================

    /**
     * 处理地图点击事件：查找指定像素位置的图形并选中
     *
     * @param x 屏幕 x 坐标
     * @param y 屏幕 y 坐标
     * @return true=选中了某个要素
     */
    public boolean selectAt(float x, float y) {
        boolean selected = false;
        if (canSelect()) {
            // The 4 is the pixel tolerance around the tap, and only the first id returned is used.
            int[] ids = getGraphicIDs(x, y, 4);
            if (ids != null && ids.length > 0) {
                // The previous selection is restored to its normal icon before selectedId moves to
                // the new graphic.
                clearSelection();
                selectedId = ids[0];

                Graphic oldGraphic = getGraphic(selectedId);
                if (oldGraphic != null) {
                    Map<String, Object> attrs = oldGraphic.getAttributes();
                    // A graphic carrying "cantclick" still becomes selectedId but keeps its icon,
                    // gets no click callback, and the method returns false.
                    if (!attrs.containsKey("cantclick")) {
                        BitmapDrawable bd = createSelectedIcon(attrs);

                        PictureMarkerSymbol icon = new PictureMarkerSymbol(bd);
                        try {
                            float angle = 0f;
                            // A "course" attribute rotates the icon; a value that is missing or
                            // does not parse leaves the angle at 0.
                            if (attrs.containsKey("course")) {
                                try {
                                    angle = Float.parseFloat(attrs.get("course").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            icon.setAngle(angle);

                            updateGraphic(selectedId, new Graphic(oldGraphic.getGeometry(), icon, attrs));

                            bringToFront(selectedId);

                            attrs.put("targetId", selectedId);
                            onFeatureClick(attrs);
                            selected = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                clearSelection();
            }
        }
        return selected;
    }

    /**
     * 清除当前选中的要素（恢复默认样式）
     */
    public void clearSelection() {
        // Restores the selected graphic's normal icon, keeping its course rotation, then resets
        // selectedId; onSelectionCleared runs even when nothing was selected, and exceptions are
        // printed and swallowed.
        try {
            Graphic graphic = getGraphic(selectedId);
            if (graphic != null) {
                Map<String, Object> attrs = graphic.getAttributes();
                if (attrs != null) {
                    float angle = 0f;
                    if (attrs.containsKey("course")) {
                        try {
                            angle = Float.parseFloat(attrs.get("course").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    BitmapDrawable bd = createIconDrawable(attrs);
                    PictureMarkerSymbol icon = new PictureMarkerSymbol(bd);
                    icon.setAngle(angle);
                    updateGraphic(selectedId, new Graphic(graphic.getGeometry(), icon, attrs));
                }
                selectedId = -1;
            }
            onSelectionCleared();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消选中（不通知选中已清除）
     */
    public void resetSelectedStyle() {
        // Same restore as clearSelection but without onSelectionCleared, so showFeature can move
        // the selection without firing the subclass's cleared callback before onFeatureClick.
        try {
            Graphic graphic = getGraphic(selectedId);
            if (graphic != null) {
                Map<String, Object> attrs = graphic.getAttributes();
                if (attrs != null) {
                    float angle = 0f;
                    if (attrs.containsKey("course")) {
                        try {
                            angle = Float.parseFloat(attrs.get("course").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    BitmapDrawable bd = createIconDrawable(attrs);
                    PictureMarkerSymbol icon = new PictureMarkerSymbol(bd);
                    icon.setAngle(angle);
                    updateGraphic(selectedId, new Graphic(graphic.getGeometry(), icon, attrs));
                }
                selectedId = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将新查询到的 Graphic 与图层中已加载的 Graphic 合并。
     * <p>
     * 已加载的 Graphic 若在新数据中有相同 id 的项，则用新项更新它，并将该项从新数据中移除；
     * 否则将已加载的 Graphic 从图层中删除。新数据为空时清空图层。
     *
     * @param dataGraphics 新查询到的 Graphic
     * @param oldGraphics  已加载的 Graphic
     * @return 仍需添加到图层的 Graphic
     */
    public List<Graphic> mergeIntoLayer(List<Graphic> dataGraphics, List<Graphic> oldGraphics) {
        List<Graphic> graphicList = new ArrayList<>();
        // A non-null empty result means nothing is in the area, so every graphic is removed and an
        // empty list is returned.
        if (dataGraphics != null && dataGraphics.size() == 0) {
            removeAll();
            dataGraphics = graphicList;
        } else if (oldGraphics.size() != 0) {
            // Example: kept ids A and B with new ids B and C. A finds no match and is removed, B
            // is updated in place and dropped from the new list, and [C] is returned to be added.
            for (int row = 0; row < oldGraphics.size(); row++) {
                Graphic rowGraphic = oldGraphics.get(row);
                String id1 = (String) rowGraphic.getAttributeValue("id");
                Iterator<Graphic> iterator = dataGraphics.iterator();
                if (iterator.hasNext()) {
                    while (iterator.hasNext()) {
                        Graphic newGraphic = iterator.next();
                        String id2 = (String) newGraphic.getAttributeValue("id");
                        // Ids must be non-null and non-empty to match, so graphics without an id
                        // are never updated in place.
                        if (id2 != null && id1 != null && !id2.equals("") && id2.equals(id1)) {
                            // If the matched graphic is the selected one, its replacement gets the
                            // selected icon and course angle so the highlight survives the update.
                            if (rowGraphic.getUid() == selectedId) {
                                float angle = 0f;
                                Map<String, Object> attrs = newGraphic.getAttributes();
                                if (attrs.containsKey("course")) {
                                    try {
                                        angle = Float.parseFloat(
                                                attrs.get("course").toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                BitmapDrawable bitmap = null;
                                bitmap = createSelectedIcon(attrs);
                                PictureMarkerSymbol icon = new PictureMarkerSymbol(bitmap);
                                icon.setAngle(angle);
                                Graphic selected = new Graphic(newGraphic.getGeometry(),
                                        icon, attrs);
                                newGraphic = selected;
                            }
                            updateGraphic(rowGraphic.getUid(), newGraphic);
                            iterator.remove();
                            break;
                        }
                        // Reaching the last new graphic without a match means this old graphic has
                        // no counterpart, so it is removed.
                        if (!iterator.hasNext()) {
                            removeIfSelected(rowGraphic);
                            removeGraphic(rowGraphic.getUid());
                        }
                    }
                } else {
                    // Once every new graphic has been matched and consumed, each remaining old
                    // graphic is removed.
                    removeIfSelected(rowGraphic);
                    removeGraphic(rowGraphic.getUid());
                }
            }
        }
        return dataGraphics;
    }

    /**
     * 通过外部对象添加或更新图形并选中（如搜索结果）
     */
    public void showFeature(Object target) {
        // Adds or updates the target with the selected icon and makes it the selection. The
        // previous selection returns to its normal style.
        resetSelectedStyle();
        final Graphic graphic = toGraphic(target, true);
        // An id of -1 means the target is not on the layer yet, so it is added; otherwise its
        // graphic is replaced in place.
        int id = findGraphicId(target);
        if (id == -1) {
            selectedId = addGraphic(graphic);
        } else {
            updateGraphic(id, graphic);
            selectedId = id;
        }
        bringToFront(selectedId);
        Map<String, Object> map = graphic.getAttributes();
        map.put("targetId", selectedId);
        onFeatureClick(map);
    }

    public void hideFeature(Object target) {
        int id = findGraphicId(target);
        if (id != -1) {
            // clearSelection runs whenever the target is found, even if a different graphic was
            // the selected one.
            clearSelection();
            removeGraphic(id);
        }
    }

    public void updateFeature(Object target) {
        int id = findGraphicId(target);
        if (id != -1) {
            Graphic graphic = toGraphic(target, false);
            updateGraphic(id, graphic);
        }
    }

    public void removeIfSelected(Graphic deleteGraphic) {
        if (deleteGraphic.getUid() == selectedId) {
            // Reached from applyGraphics, which runs on the executor, so onSelectionCleared is
            // posted to activity.uiHandler through LayerRefreshTask rather than called directly.
            activity.uiHandler.post(new LayerRefreshTask(this));
            selectedId = -1;
        }
    }

    public boolean isNearUser(Point point) {
        // False when no user position is known; otherwise the distance in the map's spatial
        // reference is compared with 20000.
        return (BaseApplication.point != null &&
                GeometryEngine.distance(BaseApplication.point, point,
                        mapView.getSpatialReference()) < 20000);
    }

    public abstract BitmapDrawable createIconDrawable(Map<String, Object> attribute);

    public abstract Graphic toGraphic(Object object, boolean isSelected);

    public abstract List<Graphic> toGraphics(List<Object> objectList);

    public abstract List<Graphic> mergeGraphics(List<Graphic> graphics, List<Graphic> oldGraphics);

    public abstract void requestFeatures(com.a.a.a.j params, Envelope queryEnvelope, boolean isOffline);

    public abstract int findGraphicId(Object object);

    public abstract BitmapDrawable createSelectedIcon(Map<String, Object> attribute);

    public abstract void onFeatureClick(Map<String, Object> attribute);

    public abstract boolean canSelect();

    public abstract void onSelectionCleared();
}
