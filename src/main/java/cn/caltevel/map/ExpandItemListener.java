/*
 * Forwards a row's click to the list activity's delete confirmation for the position captured when
 * the listener was created.
 */
package cn.caltevel.map;

import android.view.View;

class ExpandItemListener implements android.view.View.OnClickListener {
	final PointsAdapter adapter;
	private final int position;
	
	ExpandItemListener(PointsAdapter pointsAdapter, int i) {
		adapter=pointsAdapter;
		position=i;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.confirmDelete(position);
	}
}
