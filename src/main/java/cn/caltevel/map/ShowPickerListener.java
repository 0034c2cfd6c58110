/*
 * Opens a list dialog of point types; the chosen item is applied by PickItemListener, which
 * reaches the edit activity through this listener's activity field.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.app.AlertDialog;
import android.view.View;

/**
 * 选择类型
 * 
 */
class ShowPickerListener implements android.view.View.OnClickListener {
	final PointEditActivity activity;

	ShowPickerListener(PointEditActivity pointEditActivity) {
		activity=pointEditActivity;
	}

	@Override
	public void onClick(View view) {
		// The dialog items come from R.array.pointtypes, the same array PickItemListener indexes.
		new AlertDialog.Builder(activity.mContext).setItems(R.array.pointtypes,
				new PickItemListener(this)).create().show();
	}
}
