/*
 * Handles the confirm button of the delete dialog by deleting every checked point from the list
 * activity in one batch, then refreshing the list on success or reporting failure.
 */
package cn.caltevel.map;

import android.view.View;

import cn.caltevel.InfoDialog;
import cn.caltevel.db.PointStore;

class DeleteCurrentListener implements android.view.View.OnClickListener {
	final PointsListActivity activity;
	private final InfoDialog infoDialog;

	DeleteCurrentListener(PointsListActivity pointsListActivity, InfoDialog confirmDialog) {
		activity=pointsListActivity;
		infoDialog=confirmDialog;
	}

	@Override
	public void onClick(View v) {
		// On success the list is reloaded and the delete button hidden; on failure the message
		// points at the SD card.
		if (PointStore.deleteBatch(activity.mContext, activity.getCheckedPoints())) {
			activity.showToast("删除成功");
			activity.loadPoints();
			activity.deleteButton.setVisibility(View.GONE);
		} else {
			activity.showToast("删除失败,请检查SD卡是否存在");
		}
		// The dialog is dismissed whether or not the delete succeeded.
		infoDialog.dismiss();
	}
}
