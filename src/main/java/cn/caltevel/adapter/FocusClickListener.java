/*
 * Click handler for a station's follow button in WaterStationAdapter rows. For a followed station
 * it opens a full-width confirmation dialog, kept in adapter.dialog, whose positive action is an
 * UnfocusClickListener. Otherwise it follows the station through FocusDao.addFocus and, only on
 * success, sets the flag, shows a toast and restyles the button.
 */
package cn.caltevel.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;

class FocusClickListener implements View.OnClickListener {
	private final TextView view;
	private final WaterStation station;
	private final LinearLayout layout;
	final WaterStationAdapter adapter;

	FocusClickListener(WaterStationAdapter adapter, WaterStation station,
			TextView view, LinearLayout layout) {
		this.adapter = adapter;
		this.station = station;
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (station.isFocus()) {
			adapter.dialog = new InfoDialog(adapter.activity,
					2131427332);
			adapter.dialog.showFullWidth(adapter.activity);
			adapter.dialog.setMessage("确认取消关注" + station.getSWZMC() + "?");
			adapter.dialog.setPositiveListener(new UnfocusClickListener(this,
					station, view, layout));
		} else {
			// A false result leaves the station unfollowed and only shows a toast that points to
			// the SD card.
			boolean isSuccess = FocusDao.addFocus(station, adapter.activity);
			if (isSuccess) {
				station.setFocus(true);
				BaseActivity.showToast(adapter.activity, "关注成功");
				adapter.updateFollowButton(view, true, layout);
			} else {
				BaseActivity.showToast(adapter.activity, "关注失败,请检查SD卡是否存在");
			}
		}
	}
}
