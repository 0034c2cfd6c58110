/*
 * Carries out a confirmed unfollow. If FocusDao removes the station, its row is dropped from
 * NewsFragment's stations and the adapter is refreshed; otherwise a failure toast is shown.
 */
package cn.caltevel.news;

import android.view.View;

import cn.caltevel.BaseActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;

class UnfollowConfirmListener implements View.OnClickListener {

	final StationUnfollowListener outer;
	
	private final WaterStation station;
	private final int position;
	private final InfoDialog dialog;
	
	UnfollowConfirmListener(StationUnfollowListener stationUnfollowListener,WaterStation station,
			int position,InfoDialog dialog) {
		outer = stationUnfollowListener;
		this.station = station;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean result = FocusDao.removeFocus(this.station, outer.adapter.fragment.activity,false);
		if (result) {
			station.setFocus(false);
			
			// position is the row index from when the button was bound, so this relies on stations
			// not having changed since then.
			outer.adapter.fragment.stations.remove(position);
			outer.adapter.notifyDataSetChanged();
			
			if(outer.adapter.fragment.stations == null || outer.adapter.fragment.stations.size() == 0) {
				outer.adapter.fragment.tipView.showCustomError("暂未关注水位站");
			}
			
		} else {
			BaseActivity.showToast(outer.adapter.fragment.activity, "取消关注失败");
		}
		// The dialog closes whether the removal succeeded or not.
		dialog.dismiss();
	}
}
