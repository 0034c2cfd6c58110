/*
 * Handles a tap on a row's follow button by showing a full-width InfoDialog that asks, by station
 * name, to confirm the unfollow. Its positive button gets an UnfollowConfirmListener with the same
 * station, row position and dialog.
 */
package cn.caltevel.news;

import android.view.View;

import cn.caltevel.InfoDialog;
import cn.caltevel.R;
import cn.caltevel.entity.WaterStation;

/**
 * 取消关注水位站的点击事件
 */
class StationUnfollowListener implements View.OnClickListener {
	private final WaterStation station;
	private final int position;
	/**
	 * The adapter that made this listener; it leads to the fragment, its activity and its station
	 * list.
	 */
	final NewsFragmentAdapter adapter;
	
	StationUnfollowListener(NewsFragmentAdapter newsFragmentAdapter,WaterStation station,
			int position) {
		adapter = newsFragmentAdapter;
		this.station = station;
		this.position = position;
		
	}

	@Override
	public void onClick(View v) {
		final InfoDialog dialog = new InfoDialog(adapter.fragment.activity, R.style.PubInfoDialogHasShadow);
		dialog.showFullWidth(adapter.fragment.getActivity());
		StringBuilder builder = new StringBuilder();
		builder.append("确认取消关注");
		builder.append(station.getSWZMC());			
		builder.append("?");
		dialog.setMessage(builder.toString());
		dialog.setPositiveListener(new UnfollowConfirmListener(this,station,position,dialog));
	}
}
