/*
 * Toggles which list row is expanded by storing the clicked row's index in the list activity and
 * redrawing the adapter.
 */
package cn.caltevel.map;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * 选择点
 * 
 */
class ListItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	
	final PointsListActivity activity;
	ListItemClickListener(PointsListActivity pointsListActivity) {
		activity=pointsListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// List positions are one ahead of data indexes: clicking position 3 sets selectedIndex to
		// 2, and clicking position 3 again resets it to -1, which collapses all rows.
		if (position - 1 == activity.selectedIndex)
			activity.selectedIndex = -1;
		else
			activity.selectedIndex = position - 1;
		// PointsAdapter.getView reads selectedIndex, so this redraw is what shows the expand or
		// collapse.
		activity.adapter.notifyDataSetChanged();
		activity.adapter.notifyDataSetChanged();
	}
}
