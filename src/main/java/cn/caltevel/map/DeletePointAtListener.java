/*
 * Confirms deletion of the single point at a fixed list position: deletes it through PointStore,
 * reloads the list and hides the delete button on success, and reports failure otherwise.
 */
package cn.caltevel.map;

import android.view.View;

import cn.caltevel.InfoDialog;
import cn.caltevel.db.PointStore;

class DeletePointAtListener implements android.view.View.OnClickListener {

	final PointsListActivity activity;
	private final int position;
	private final InfoDialog infoDialog;
	DeletePointAtListener(PointsListActivity pointsListActivity, int i, InfoDialog confirmDialog) {
		activity=pointsListActivity;
		// The position is captured when the listener is created, so it refers to the list as it
		// was when the dialog opened.
		position=i;
		infoDialog=confirmDialog;
	}

	@Override
	public void onClick(View v) {
		if (PointStore.deleteBatch(activity.mContext, activity.getPointAt(position))) {
			activity.showToast("删除成功");
			activity.loadPoints();
			activity.deleteButton.setVisibility(View.GONE);
		} else {
			activity.showToast("删除失败,请检查SD卡是否存在");
		}
		// Dismissed on both outcomes so the dialog never stays open after a click.
		infoDialog.dismiss();
	}
}
