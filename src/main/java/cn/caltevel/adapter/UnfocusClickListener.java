/*
 * Removes a water station from the focus list through FocusDao. On success it clears the station's
 * focus flag and redraws the follow button through the adapter. On failure it shows a toast saying
 * unfollowing failed and asking to check the SD card. In both cases the owner adapter's dialog is
 * dismissed afterwards.
 */
package cn.caltevel.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;

class UnfocusClickListener implements View.OnClickListener
{
	final FocusClickListener owner;
	private final TextView statusView;
	private final LinearLayout container;
	private final WaterStation station;

	UnfocusClickListener(FocusClickListener owner, WaterStation station, TextView statusView, LinearLayout container)
	{
		this.owner = owner;
		this.station = station;
		this.statusView = statusView;
		this.container = container;
	}

	@Override
	public void onClick(View v)
	{
		if (FocusDao.removeFocus(this.station, owner.adapter.activity, true))
		{
			this.station.setFocus(false);
			owner.adapter.updateFollowButton(statusView, false, container);
		}
		else
		{
			BaseActivity.showToast(owner.adapter.activity, "取消关注失败,请检查SD卡是否存在");
		}

		owner.adapter.dialog.dismiss();
	}
}
