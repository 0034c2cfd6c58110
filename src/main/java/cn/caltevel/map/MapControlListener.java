/*
 * Routes taps on the map screen's buttons. Each id in ENTRY_IDS opens the activity at the same
 * index of ENTRIES. The other ids start search, the mine page, the dynamic circle, locating, the
 * layer switcher or the marking mode. It reads and drives state held on MapActivity: notification,
 * locateState, switcherPanel, markView and mapView. When the mark view is confirmed, refresh2
 * opens PointEditActivity at the map's current center, and the result comes back to MapActivity.
 */
package cn.caltevel.map;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import cn.caltevel.BaseApplication;
import cn.caltevel.InfoDialog;
import cn.caltevel.R;
import cn.caltevel.close.CloseActivity;
import cn.caltevel.group.DynamicActivity;
import cn.caltevel.group.SwdetailsActivity;
import cn.caltevel.inform.InformActivity;
import cn.caltevel.inform.ZXActivity;
import cn.caltevel.mine.MineActivity;
import cn.caltevel.news.NewsActivity;
import cn.caltevel.setting.SettingActivity;
import cn.caltevel.utils.Refreshable;

import com.esri.core.geometry.Point;

/**
 * 地图界面的按钮：各入口、定位、图层、标注；标注确认（MarkView）打开新建标注
 */
class MapControlListener implements View.OnClickListener, Refreshable {
	final MapActivity activity;
	/** 其它部分的入口 */
	static final int[] ENTRY_IDS = { R.id.btn_close, R.id.btn_inform, R.id.btn_zx, R.id.btn_news, R.id.btn_sw, R.id.btn_setting };
	/**
	 * Index-aligned with ENTRY_IDS: both arrays must keep the same length and order, or a button
	 * opens the wrong screen.
	 */
	static final Class<?>[] ENTRIES = { CloseActivity.class, InformActivity.class, ZXActivity.class, NewsActivity.class,
			SwdetailsActivity.class, SettingActivity.class };

	MapControlListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The loop has no break, but resource ids are distinct, so at most one entry matches. An
		// entry id then matches none of the checks below.
		for (int i = 0; i < ENTRY_IDS.length; i++) {
			if (id == ENTRY_IDS[i]) {
				activity.startActivity(new Intent(activity, ENTRIES[i]));
			}
		}
		if (id == R.id.btn_search) {
			activity.startActivity(new Intent(activity, SearchRMap1Activity.class));
		} else if (id == R.id.btn_mine) {
			// Request code 6. hasMessage is false while no notification has arrived, so a null
			// notification never reaches ismsgs.
			activity.startActivityForResult(new Intent(activity, MineActivity.class).putExtra("hasMessage",
					activity.notification != null && activity.notification.ismsgs), 6);
		} else if (id == R.id.btn_group) {
			// 动态圈：全部动态，带上新动态提醒（类型角标）
			activity.startActivity(new Intent(activity, DynamicActivity.class)
					.putExtra("url", "http://api.host.example:8081/AppRestService/diary/alldiary")
					.putExtra("event", activity.notification));
		} else if (id == R.id.btn_locate) {
			LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			// The dialog only offers the GPS settings; locating still goes ahead below whether GPS
			// is on or not.
			if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				InfoDialog dialog = new InfoDialog(activity, R.style.mystyle);
				dialog.showFullWidth(activity);
				dialog.setMessage("GPS未开启,是否去设置中开启?");
				dialog.setPositiveListener(new GpsStartClickListener(activity, dialog));
				dialog.setNegativeListener(new DismissClickListener(activity, dialog));
			}
			// A null point means no fix yet. The toast only informs, and the mode still switches.
			if (BaseApplication.point == null) {
				activity.showToast("正在定位,请稍候");
			}
			// Toggles between modes 1 and 2: state 1 goes to 2, and any other state, such as an
			// initial 0, goes to 1.
			activity.switchLocateMode(activity.locateState, activity.locateState == 1 ? 2 : 1);
		} else if (id == R.id.iv_switch) {
			activity.toggleSwitcher(!activity.switcherPanel.isShown());
		} else if (id == R.id.add_bz) {
			// Keeps the button highlighted while the mark view is shown.
			v.setSelected(true);
			activity.markView.show();
		}
	}

	/** 标注位置确认：以地图中心新建标注 */
	@Override
	public void refresh2() {
		// Y goes out as lat and X as lng, exactly as the map reports its center.
		Point center = activity.mapView.getCenter();
		Intent intent = new Intent(activity, PointEditActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("lat", center.getY());
		intent.putExtra("lng", center.getX());
		// Request code 1 tells this result apart from the mine page's code 6.
		activity.startActivityForResult(intent, 1);
	}
}
