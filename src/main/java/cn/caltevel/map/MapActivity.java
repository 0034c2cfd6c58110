/*
 * Hosts the main chart screen. onCreate finds the views, attaches one MapControlListener to every
 * toolbar button, and stacks base tiles, road tiles and a fixed list of feature layers on the
 * MapView. It then wires the map, location and broadcast listeners, each of which is given this
 * activity. showIntent acts on extras from other screens once the map is loaded: it zooms, selects
 * an object, or enters a track-viewing edit mode. The public helpers below keep panel visibility,
 * layer selection and the vessel position in step, sharing state through the static editMode and
 * BaseApplication fields.
 */
package cn.caltevel.map;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.business.NotificationEvent;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.CloseData;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.Fmileagev;
import cn.caltevel.entity.GraphicResetEvent;
import cn.caltevel.entity.JGD;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.Navigation;
import cn.caltevel.entity.Port;
import cn.caltevel.entity.SearchResult;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.entity.ZoomEvent;
import cn.caltevel.mine.LoginActivity;
import cn.caltevel.utils.MarkView;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.view.AisInfoView;
import cn.caltevel.view.ViewProvider;

import com.baidu.location.LocationClient;
import com.esri.android.map.Layer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.LocationDisplayManager.AutoPanMode;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主地图界面
 */
public class MapActivity extends BaseActivity {

	/** 历史轨迹显示中：其它图层隐藏 */
	public static boolean editMode = false;
	public static double noAltitude = 0;

	/**
	 * The panels hidePanels closes. A panel missing from this list stays open when the map is
	 * cleared or a track is shown.
	 */
	static final int[] PANELS = { R.id.panel_navigation, R.id.panel_ais, R.id.map_layout_port,
			R.id.water_info_panel, R.id.layout_upinfo, R.id.panel_diary, R.id.item_details_tile_view,
			R.id.ais_info_panel };

	public MapView mapView;
	/**
	 * Tied to the main looper. showIntent queues its zoom and selection tasks here, so they run
	 * after the current call returns.
	 */
	public Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Target in map coordinates, set by showIntent for a generic search object just before a
	 * ZoomToSearchTask is posted.
	 */
	Point pendingPoint;

	View locateButton, locateContainer, overlayView, switchIcon, switcherPanel, switcherMask;
	ImageView addBzView;
	TextView scaleBar, mileageText, waterwayText;
	NorthCompass compass;
	ViewStub stubView;
	MarkView markView;

	CachedTileLayer2 roadLayer;
	AreaLayer areaLayer;
	AisGraphicsLayer aisLayer;
	AisLayer aisWordsLayer;
	NavigationLayer navigationLayer;
	PortLayer portLayer;
	WaterStationLayer waterStationLayer;
	PointGraphicsLayer pointLayer;
	JgdLayer jgdLayer;
	DiaryLayer diaryLayer;
	AreaPointLayer shipLayer;
	ShipTrackLayer shipTrackLayer;
	VesselGraphicsLayer vesselLayer;
	TrackLayer listLayer;

	LocationDisplayManager locationManager;
	LocationClient baiduClient;
	int pendingState;
	/**
	 * Current locate mode, starting at -1 (none). updateLocation centers the map only when it is
	 * not -1.
	 */
	int locateState = -1;

	StatusPoller poller;
	StatusReceiver receiver;
	/** 新消息提醒（/diary/isnewmsg），打开"我的"时带上 */
	NotificationEvent notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapView = (MapView) findViewById(R.id.map_view);
		locateButton = findViewById(R.id.btn_locate);
		locateContainer = findViewById(R.id.layout_locate);
		overlayView = findViewById(R.id.map_overlay);
		scaleBar = (TextView) findViewById(R.id.tv_scale);
		switchIcon = findViewById(R.id.iv_switch);
		addBzView = (ImageView) findViewById(R.id.add_bz);
		switcherPanel = findViewById(R.id.switcher_panel);
		switcherMask = findViewById(R.id.switcher_mask);
		mileageText = (TextView) findViewById(R.id.tv_mileage);
		waterwayText = (TextView) findViewById(R.id.tv_waterway);
		compass = (NorthCompass) findViewById(R.id.compass);
		stubView = (ViewStub) findViewById(R.id.stub_hint);
		markView = (MarkView) findViewById(R.id.mark_view);

		// One shared listener instance serves all twelve buttons and the mark view callback.
		MapControlListener controls = new MapControlListener(this);
		int[] buttons = { R.id.btn_search, R.id.btn_close, R.id.btn_inform, R.id.btn_zx, R.id.btn_news, R.id.btn_group,
				R.id.btn_sw, R.id.btn_mine, R.id.btn_setting, R.id.btn_locate, R.id.iv_switch, R.id.add_bz };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(controls);
		}
		markView.setSlistener(controls);
		markView.setAdd_bz(addBzView);
		findViewById(R.id.map_panels).setOnTouchListener(new BlockTouchListener(this));
		findViewById(R.id.status_panel).setOnTouchListener(new NoopTouchListener(this));
		switcherPanel.setOnTouchListener(new SinkTouchListener(this));
		switcherMask.setOnTouchListener(new HidePanelTouchListener(this));
		compass.setmMapView(mapView);

		// The base tile layer is added first so it sits under every later layer, since MapView
		// draws layers in the order they are added.
		mapView.addLayer(new CachedTileLayer("http://tiles.example:6080/arcgis/rest/services/appcqAndht2/MapServer", this, mapView));
		roadLayer = new CachedTileLayer2(LayerType.VEC_C, this);
		// Road tiles start visible or hidden from the saved preference; onLayerChanged reads it
		// again on layer.ld.
		roadLayer.setVisible(PreferenceUtils.getMapLd(this));
		mapView.addLayer(roadLayer);
		areaLayer = new AreaLayer(this, mapView);
		waterStationLayer = new WaterStationLayer(this, mapView);
		portLayer = new PortLayer(this, mapView);
		navigationLayer = new NavigationLayer(this, mapView);
		jgdLayer = new JgdLayer(this, mapView);
		diaryLayer = new DiaryLayer(this, mapView);
		pointLayer = new PointGraphicsLayer(this, mapView);
		shipLayer = new AreaPointLayer(this, mapView);
		aisLayer = new AisGraphicsLayer(this, mapView);
		aisWordsLayer = new AisLayer(this, mapView);
		shipTrackLayer = new ShipTrackLayer(mapView, this);
		vesselLayer = new VesselGraphicsLayer(mapView, this, dm, compass);
		// The array order is the drawing order above the tiles, so the vessel layer at the end
		// draws over all the others.
		Layer[] layers = { areaLayer, waterStationLayer, portLayer, navigationLayer, jgdLayer, diaryLayer,
				pointLayer, shipLayer, aisLayer, aisWordsLayer, shipTrackLayer, vesselLayer };
		for (Layer layer : layers) {
			mapView.addLayer(layer);
		}
		// Water-station features are fetched at startup only when the real-depth preference is on;
		// later toggles go through onLayerChanged.
		if (PreferenceUtils.getRealDeep(this)) {
			waterStationLayer.requestFeatures(null, null, false);
		}

		mapView.setOnStatusChangedListener(new MapReadyListener(this));
		mapView.setOnSingleTapListener(new SingleTapListener(this));
		mapView.setOnZoomListener(new MapZoomListener(this));
		mapView.setOnTouchListener(new MapTouchHandler(this, this, mapView));

		// The client only starts in startLocationClient and is stopped in onDestroy.
		baiduClient = new LocationClient(this);
		baiduClient.registerLocationListener(new BaiduLocationReceiver(this));
		poller = new StatusPoller(this, new MapHandler(this));
		receiver = new StatusReceiver(this);
		// StatusReceiver takes layer-change broadcasts of this action. It is unregistered in
		// onDestroy, matching this single registration.
		registerReceiver(receiver, new IntentFilter("cn.caltevel.layer.change"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks for new messages on every resume; onEventMainThread keeps whatever
		// NotificationEvent arrives.
		NotificationEvent.isnewdiary(mContext, client);
	}

	public void onEventMainThread(NotificationEvent event) {
		// Only the latest event is kept; an earlier one is replaced.
		notification = event;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent. If the map is not loaded yet, nothing
		// is shown here and the stored intent stays for later.
		setIntent(intent);
		if (mapView.isLoaded()) {
			showIntent(intent);
		}
	}

	/** 处理其它界面带来的 close / VIEW / obj，地图加载完成后调用 */
	void showIntent(Intent intent) {
		// close finishes the activity before any other extra is read.
		if (intent.getBooleanExtra("close", false)) {
			finish();
			return;
		}
		if ("VIEW".equals(intent.getStringExtra("VIEW"))) {
			Envelope env = new Envelope(intent.getDoubleExtra("minX", 0), intent.getDoubleExtra("minY", 0),
					intent.getDoubleExtra("maxX", 0), intent.getDoubleExtra("maxY", 0));
			// Missing bounds default to 0 and the wkid to 4326 (WGS84 degrees). Any wkid other
			// than 102100 is projected to the map reference, while 102100 is taken as already
			// matching.
			int wkid = intent.getIntExtra("wkid", 4326);
			if (wkid != 102100) {
				env = (Envelope) GeometryEngine.project(env, SpatialReference.create(wkid), mapView.getSpatialReference());
			}
			mapView.setExtent(env);
		}
		Object obj = intent.getSerializableExtra("obj");
		// Removed once read so the same intent cannot apply the object twice.
		intent.removeExtra("obj");
		// A List means a track. Edit mode hides panels, adds a fresh TrackLayer and fills it on
		// the next main-loop pass; onBackPressed leaves this mode.
		if (obj instanceof List) {
			editMode = true;
			hidePanels();
			listLayer = new TrackLayer(mapView, this);
			mapView.addLayer(listLayer);
			EventBus.getDefault().post(new ZoomEvent());
			uiHandler.post(new ListUpdateTask(this, (List) obj));
		} else if (obj instanceof AisVessel) {
			AisVessel ais = (AisVessel) obj;
			// AisVessel, Port and WaterStation carry degrees and are projected from WGS84 before
			// being handed to their zoom tasks.
			uiHandler.post(new ZoomAndCenterTask(this, GeometryEngine.project(ais.getLon(), ais.getLat(), mapView.getSpatialReference()), ais));
		} else if (obj instanceof Port) {
			Port port = (Port) obj;
			uiHandler.post(new ZoomAndSelectTask(this, GeometryEngine.project(port.getGKDLWZJD(), port.getGKDLWZWD(), mapView.getSpatialReference()), port));
		} else if (obj instanceof WaterStation) {
			WaterStation ws = (WaterStation) obj;
			uiHandler.post(new ZoomAndAddTask(this, GeometryEngine.project(ws.getJD(), ws.getWD(), mapView.getSpatialReference()), ws));
		} else if (obj != null) {
			// MyPoint 已是地图坐标；水位站、地名为经纬度
			if (obj instanceof MyPoint) {
				pendingPoint = new Point(((MyPoint) obj).getLng(), ((MyPoint) obj).getLat());
			} else if (obj instanceof SearchResult.Water) {
				pendingPoint = GeometryEngine.project(((SearchResult.Water) obj).lon, ((SearchResult.Water) obj).lat, mapView.getSpatialReference());
			} else {
				// Any other object gets its map point from the graphic that shipLayer builds for
				// it.
				pendingPoint = (Point) shipLayer.toGraphic(obj, true).getGeometry();
			}
			uiHandler.post(new ZoomToSearchTask(this, obj));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 我的 → 退出登录：回到登录页
		if (requestCode == 6 && resultCode == 200) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// 新建/编辑标注返回：本地标注整层重载，编辑过的标注面板换新，200 为已上传的共享标注
		BaseApplication.pointList.clear();
		pointLayer.requestFeatures(null, mapView.getMaxExtent(), false);
		for (MyPoint p : BaseApplication.updatedPoints) {
			pointLayer.showFeature(p);
		}
		if (resultCode == 200) {
			diaryLayer.refresh();
		}
	}

	@Override
	public void onBackPressed() {
		// While a track is shown, back leaves edit mode instead of closing the screen; the next
		// press closes it.
		if (editMode) {
			editMode = false;
			exitEditMode();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the poller, receiver, location client and the optional display manager. Then every
		// layer still registered on EventBus is unregistered, so none outlives the activity.
		poller.cancel();
		unregisterReceiver(receiver);
		baiduClient.stop();
		if (locationManager != null) {
			locationManager.stop();
		}
		for (Layer layer : mapView.getLayers()) {
			if (EventBus.getDefault().isRegistered(layer)) {
				EventBus.getDefault().unregister(layer);
			}
		}
		super.onDestroy();
	}

	public void setLayerIndicator(boolean show, MapLayer layer) {
		// Maps a layer to its switcher label, then finds the indicator view tagged with that text.
		// Any other layer gives 0 and nothing changes. show sets point_s, and hiding clears the
		// image with resource 0.
		int name = layer == aisLayer ? R.string.map_layer_ais : layer == navigationLayer ? R.string.map_layer_navigation
				: layer == portLayer ? R.string.map_layer_port : layer == areaLayer ? R.string.map_layer_hsq
				: layer == diaryLayer ? R.string.map_layer_mapbz : 0;
		View tag = name == 0 ? null : switcherPanel.findViewWithTag(getString(name));
		if (tag != null) {
			((ImageView) tag).setImageResource(show ? R.drawable.point_s : 0);
		}
	}

	/** 显示对象的信息面板，并清除其它图层的选中 */
	public void showObjectOnMap(Object obj) {
		ViewProvider provider = GraphicFactory.create(obj);
		// Nothing is shown for an object GraphicFactory has no view for.
		if (provider == null) {
			return;
		}
		// owner is the layer whose selection stays; the OTHER reset clears the rest. For
		// AisVessel, the track flag picks ShipTrackLayer or AisGraphicsLayer.
		Class owner = obj instanceof Navigation ? NavigationLayer.class : obj instanceof Port ? PortLayer.class
				: obj instanceof WaterStation ? WaterStationLayer.class : obj instanceof MyPoint ? PointGraphicsLayer.class
				: obj instanceof JGD ? JgdLayer.class : obj instanceof Diary ? DiaryLayer.class
				: ((AisVessel) obj).track ? ShipTrackLayer.class : AisGraphicsLayer.class;
		EventBus.getDefault().post(new GraphicResetEvent(GraphicResetEvent.OTHER, owner));
		ViewGroup container = (ViewGroup) findViewById(provider.getLayoutId());
		// Emptied first so one info view shows at a time. Both the container and its parent are
		// made visible, since either may have been hidden.
		container.removeAllViews();
		container.addView(provider.createView(this, obj));
		container.setVisibility(View.VISIBLE);
		((View) container.getParent()).setVisibility(View.VISIBLE);
		if (provider instanceof AisInfoView) {
			// Only an AIS info view is set as shipTrackLayer's listener.
			shipTrackLayer.setListener(provider);
		}
	}

	public void setPanelVisible(int id, boolean visible) {
		findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void centerOn(Point point) {
		mapView.centerAt(point, true);
	}

	public void updateScaleBar() {
		// Rounded ratio; a scale of 25000.4 shows 1:25000.
		scaleBar.setText("1:" + Math.round(mapView.getScale()));
	}

	/** 定位模式：-1 无，1 跟随船首向上，2 罗盘自动居中 */
	public void switchLocateMode(int from, int to) {
		locateState = to;
		locateButton.setSelected(to != -1);
		if (locationManager != null) {
			// Only mode 2 uses compass auto-pan; modes -1 and 1 turn auto-pan off.
			locationManager.setAutoPanMode(to == 2 ? AutoPanMode.COMPASS : AutoPanMode.OFF);
		}
		// Leaving mode 1 turns the map and compass back to 0 degrees and clears the vessel
		// drawing.
		if (from == 1) {
			mapView.setRotationAngle(0);
			compass.setRotationAngle(0);
			vesselLayer.clearGraphics();
		}
		if (to != -1 && BaseApplication.point != null) {
			// Entering any mode zooms to the last fix no farther out than 1:69999. At 1:200000 it
			// goes to 69999, while at 1:5000 it stays at 5000.
			mapView.zoomToScale(BaseApplication.point, Math.min(mapView.getScale(), 69999));
		}
	}

	public void exitEditMode() {
		if (listLayer != null) {
			// Unregistered before clearing so no later event reaches the dropped track layer. A
			// refresh task is then posted and a ZoomEvent sent.
			EventBus.getDefault().unregister(listLayer);
			listLayer.removeAll();
			listLayer = null;
		}
		uiHandler.post(new MapActivityRefreshTask(this));
		EventBus.getDefault().post(new ZoomEvent());
	}

	/** 最近里程（Fmileagev）与航道状态（CloseData） */
	public void updateInfoPanel(Object data) {
		// Fmileagev fills the mileage line and CloseData the waterway line. Any other type returns
		// early, so the status panel only appears with real text.
		if (data instanceof Fmileagev) {
			Fmileagev f = (Fmileagev) data;
			mileageText.setText(f.lym + " " + f.sdm + " " + f.FMILEAGEV + "公里");
		} else if (data instanceof CloseData) {
			CloseData c = (CloseData) data;
			String text = c.getSdmc() + " 里程" + c.getLcz();
			// Each gauge part is added only when present; name A with value 3.2 adds " 上游A:3.2m".
			if (c.getSwz_up() != null) {
				text += " 上游" + c.getSwz_up().name + ":" + c.getSwz_up().value + "m";
			}
			if (c.getSwz_down() != null) {
				text += " 下游" + c.getSwz_down().name + ":" + c.getSwz_down().value + "m";
			}
			waterwayText.setText(text);
		} else {
			return;
		}
		setPanelVisible(R.id.status_panel, true);
	}

	public void hidePanels() {
		// The ALL reset clears selection in every layer before the panels are hidden.
		EventBus.getDefault().post(new GraphicResetEvent(GraphicResetEvent.ALL, null));
		for (int id : PANELS) {
			setPanelVisible(id, false);
		}
	}

	public void toggleSwitcher(boolean show) {
		switcherPanel.setVisibility(show ? View.VISIBLE : View.GONE);
		switcherMask.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void onLayerChanged(String status) {
		// An unknown status does nothing. layer.qb refreshes both AIS layers, and layer.realdeep
		// clears the stations and fetches again only if the preference is on.
		if (status.equals("layer.port")) {
			portLayer.refresh();
		} else if (status.equals("layer.navigation")) {
			navigationLayer.refresh();
		} else if (status.equals("layer.qb")) {
			aisLayer.refresh();
			aisWordsLayer.updateLayer();
		} else if (status.equals("layer.hsq")) {
			areaLayer.refresh();
		} else if (status.equals("layer.bz")) {
			diaryLayer.refresh();
		} else if (status.equals("layer.ld")) {
			roadLayer.setVisible(PreferenceUtils.getMapLd(this));
		} else if (status.equals("layer.realdeep")) {
			waterStationLayer.removeAll();
			if (PreferenceUtils.getRealDeep(this)) {
				waterStationLayer.requestFeatures(null, null, false);
			}
		}
	}

	/** 每个定位点：记入 BaseApplication，画本船，定位模式下居中 */
	public void updateLocation(Location location) {
		BaseApplication.location = location;
		// Raw and projected fixes go into BaseApplication, which switchLocateMode uses for its
		// zoom. The vessel is drawn with the current mode, and centering plus a ZoomEvent follow
		// only in a locate mode.
		BaseApplication.point = GeometryEngine.project(location.getLongitude(), location.getLatitude(), mapView.getSpatialReference());
		vesselLayer.drawVessel(BaseApplication.point, location, locateState);
		if (locateState != -1) {
			mapView.centerAt(BaseApplication.point, true);
			EventBus.getDefault().post(new ZoomEvent());
		}
	}

	public void startLocationClient() {
		// The guard keeps start from being called while the client already runs.
		if (!baiduClient.isStarted()) {
			baiduClient.start();
		}
	}

	public void editPoint(MyPoint point) {
		Intent intent = new Intent(this, PointEditActivity.class);
		// Type 2 with the point opens the editor on an existing point. Request code 1 returns to
		// onActivityResult, which reloads the points.
		intent.putExtra("type", 2);
		intent.putExtra("obj", point);
		startActivityForResult(intent, 1);
	}

	public void deletePoint(MyPoint point) {
		// The layer is updated and the toast shown only when the store reports success; a failed
		// delete shows nothing.
		if (PointStore.delete(this, point)) {
			pointLayer.hideFeature(point);
			showToast("删除成功");
		}
	}
}
