/*
 * Shows one water-level station in a map popup, with a follow button and its latest readings.
 * createView stores the MapActivity; bindView then looks up the widgets into fields, sets the
 * follow state from FocusDao and fills in the readings from a SharedPreferences cache that is
 * valid for one hour. On a cache miss it queries that single station and also starts a background
 * sync that refreshes the cache for every station in the local XML list. bindStation writes into
 * the widget fields, so it works only after bindView has run with a WaterStation holder.
 */
package cn.caltevel.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.map.MapActivity;
import cn.caltevel.utils.DensityUtils;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

import java.util.Date;
import java.util.List;

public class WaterStationView implements ViewProvider {

	/**
	 * Assigned by bindView and read by bindStation; FollowClickListener and
	 * UnfollowConfirmListener use followText and followLayout to redraw the button.
	 */
	TextView fbsjText;
	TextView timeText;
	TextView speedText;
	TextView draftText;
	TextView detText;
	ImageView swsjIcon;
	ImageView trendIcon;
	ImageView dytIcon;
	ImageView detIcon;
	TextView jmText;
	
	TextView followText;
	LinearLayout followLayout;

	MapActivity activity;

	View rootView;

	@Override
	public int getLayoutId() {
		return R.id.layout_swz_info;
	}

	@Override
	public View createView(Context context, Object holder) {
		// The context must be a MapActivity, otherwise this cast throws.
		activity = (MapActivity) context;
		rootView = View.inflate(context, R.layout.layout_swz_info_new, null);
		bindView(rootView, activity, holder);
		return rootView;
	}

	@Override
	public Point toPoint(Object holder, MapView mapView) {
		Point point = null;
		// holder must be a WaterStation or null; null gives a null point.
		if (holder != null) {
			WaterStation ws = (WaterStation) holder;
			point = GeometryEngine.project(ws.getJD(), ws.getWD(),
					mapView.getSpatialReference());
		}
		return point;
	}

	@Override
	public void onSelected(Object holder) {
	}

	/**
	 * 按水位站名称查询水位信息
	 * 
	 * @param swzmc
	 * @param context
	 */
	public void queryStation(String swzmc, Context context) {
		com.a.a.a.a querier = new com.a.a.a.a();
		com.a.a.a.j rp = new com.a.a.a.j();
		// swzmc is sent as given, so the caller must add the quotes itself, as bindView does: name
		// X is passed as 'X'.
		rp.a("SWZMCJH", swzmc);
		String url = "http://admin.appserver.example:8081/AppServer/common.action?command=T_APP_YHGZXX.selectBySwz";
		querier.b(context, url, rp,
				new StationQueryCallback(this, context));
	}

	public void bindStation(final Context context, WaterStation station) {
		// rootView stays null until createView runs, so an answer that arrives before then is
		// dropped.
		if (context == null || station == null || rootView == null) {
			return;
		}
		String swsj = station.getSWSJ();
		// An empty time shows the placeholder icon instead of a value; the two readings below
		// follow the same rule.
		if (swsj.equals("")) {
			swsjIcon.setVisibility(View.VISIBLE);
		} else {
			swsjIcon.setVisibility(View.GONE);
		}
		timeText.setText(swsj);
		String zrcj = station.getZRCJ();
		try {
			// The sign picks the color and icon, and the text shows the size of the change: "-0.3"
			// gives green, the down icon and "0.3"; exactly 0 gives gray, the flat icon and no
			// text. Text that does not parse blanks the value and shows the flat icon but keeps
			// the previous color.
			float trendValue = Float.valueOf(zrcj);
			if (trendValue > 0) {
				speedText
						.setTextColor(context.getResources().getColor(R.color.red));
				speedText.setText("" + Math.abs(trendValue));
				trendIcon.setImageResource(R.drawable.icon_up);
			} else if (trendValue < 0) {
				speedText.setTextColor(context.getResources().getColor(
						R.color.green_bright));
				trendIcon.setImageResource(R.drawable.icon_down);
				speedText.setText("" + Math.abs(trendValue));
			} else {
				speedText.setTextColor(context.getResources().getColor(
						R.color.gray_dark));
				trendIcon.setImageResource(R.drawable.icon_horizontal);
				speedText.setText("");
			}
		} catch (Exception e) {
			speedText.setText("");
			trendIcon.setImageResource(R.drawable.icon_horizontal);
		}
		String dytswsj = station.getDYTSWSJ();
		if (dytswsj.equals("")) {
			dytIcon.setVisibility(View.VISIBLE);
		} else {
			dytIcon.setVisibility(View.GONE);
		}
		draftText.setText(dytswsj);
		String detswsj = station.getDETSWSJ();
		if (detswsj.equals("")) {
			detIcon.setVisibility(View.VISIBLE);
		} else {
			detIcon.setVisibility(View.GONE);
		}
		detText.setText(detswsj);
		fbsjText.setText(station.getFBSJ() + "时");
		// Only three datum codes have labels; any other code shows an empty label and leaves
		// jmText's layout params alone, and a null code leaves the label untouched.
		if (station.JM != null) {
			String jm = "";
			if (station.JM.equals("24")) {
				jm = "航行基准面";
			} else if (station.JM.equals("101")) {
				jm = "吴淞高程";
			} else if (station.JM.equals("102")) {
				jm = "理论最低潮面";
			}

			jmText.setText(jm);
			if (!jm.equals("")) {
				// A right margin of 15 dp, converted to pixels, is added only when a label is
				// shown.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = DensityUtils.dipToPx(context, 15.0F);
				jmText.setLayoutParams(params);
			}
		}
	}

	private void bindView(View view, final MapActivity activity, Object holder) {
		if (activity == null || holder == null) {
			return;
		}
		if (holder != null && holder instanceof WaterStation) {
			final WaterStation station = (WaterStation) holder;
			// 查询是否已关注
			boolean focus = FocusDao.isFocused(station, activity);
			// Copies the stored focus state into the station, because the follow listeners decide
			// by reading isFocus.
			station.setFocus(focus);

			TextView t1 = (TextView) view.findViewById(R.id.t1);
			timeText = (TextView) view.findViewById(R.id.time_text);
			speedText = (TextView) view.findViewById(R.id.zrcj_text);
			draftText = (TextView) view.findViewById(R.id.dyt_text);
			detText = (TextView) view.findViewById(R.id.det_text);
			swsjIcon = (ImageView) view.findViewById(R.id.swsj_icon);
			trendIcon = (ImageView) view.findViewById(R.id.trend_icon);
			dytIcon = (ImageView) view.findViewById(R.id.dyt_icon);
			detIcon = (ImageView) view.findViewById(R.id.det_icon);
			fbsjText = (TextView) view.findViewById(R.id.fbsj_text);
			followText = (TextView) view.findViewById(R.id.follow_text);
			followLayout = (LinearLayout) view.findViewById(R.id.layout_follow);
			jmText = (TextView) view.findViewById(R.id.jm_text);
			
			t1.setText(station.getSWZMC());
			if (station.isFocus()) {
				setFollowState(followText, true, followLayout);
			} else {
				setFollowState(followText, false, followLayout);
			}
			followText.setOnClickListener(new FollowClickListener(this, activity, station));
			
			// A cached copy younger than one hour is bound at once without a query; otherwise the
			// single station is queried and a full sync is started alongside it.
			WaterStation stationStored = loadStation(activity, station.getSWZMC());
			if(stationStored != null){
				bindStation(activity, stationStored);
			}else{
				queryStation("'"+station.getSWZMC()+"'", activity);
				
				syncStations();
			}
		}
	}

	private void syncStations() {
		if(activity == null){
			return;
		}
		// LocalStationLoader reads and parses the station file, so it runs on its own thread
		// instead of the UI thread.
		new Thread(new LocalStationLoader(this)).start();
	}

	public void setFollowState(TextView followText, boolean focus,
			LinearLayout followLayout) {
		// A followed station shows a red background, the "followed" label and 11sp text; a station
		// not followed shows blue, the "follow" label and 13sp text.
		if (focus) {
			followLayout.setBackgroundResource(R.drawable.rect_white_corner_red);
			followText.setTextColor(Color.WHITE);
			followText.setText("已关注");
			followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		} else {
			followLayout.setBackgroundResource(R.drawable.rect_white_corner_blue);
			followText.setTextColor(Color.WHITE);
			followText.setText("关注");
			followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
	}
	
	public static void saveStations(Context context, List<WaterStation> stations){
		if(stations == null || stations.size() <= 0){
			return;
		}
		for (int i = 0; i < stations.size(); i++) {
			WaterStation station = stations.get(i);
			
			// Each station gets its own preferences file named after the station, so the station
			// name is the cache key; the keys written here must match those read in loadStation.
			SharedPreferences.Editor e = context.getSharedPreferences(station.getSWZMC(), Context.MODE_PRIVATE).edit();
			e.putString("swsj", station.getSWSJ());
			e.putString("jqr", station.getZRCJ());
			e.putString("dyt", station.getDYTSWSJ());
			e.putString("drt", station.getDETSWSJ());
			e.putString("fbsj", station.getFBSJ());
			e.putString("JM", station.JM);
			// The save time is stored so that loadStation can expire the entry.
			e.putLong("time", new Date().getTime());
			e.commit();
		}
	}
	
	// 缓存的数据一小时内有效
	public static WaterStation loadStation(Context context, String swzmc){
		WaterStation station = null;
		SharedPreferences sp = context.getSharedPreferences(swzmc, Context.MODE_PRIVATE);
		// A time of -1 means nothing has ever been saved under this name.
		long time = sp.getLong("time", -1);
		long current = new Date().getTime();
		long diff = current - time;
		// Saved 59 minutes ago (3,540,000 ms), the entry is within 3,600,000 ms and is used; saved
		// 61 minutes ago, the method returns null and the caller queries again.
		if(time != -1 && diff <= 60 * 60 * 1000){
			station = new WaterStation();
			station.setSWSJ(sp.getString("swsj", ""));
			station.setZRCJ(sp.getString("jqr", ""));
			station.setDYTSWSJ(sp.getString("dyt", ""));
			station.setDETSWSJ(sp.getString("drt", ""));
			station.setFBSJ(sp.getString("fbsj", ""));
			// A missing key reads as an empty string, which bindStation shows with the placeholder
			// icons.
			station.JM = sp.getString("JM", "");
		}
		return station;
	}
}
