/*
 * At click time, reads the entry at its row position from the adapter's list. It then passes the
 * entry's x and y bounds, plus the fixed value 102100, to the activity's toMap.
 */
package cn.caltevel.adapter;

import android.view.View;

import cn.caltevel.entity.SDEntity;

class SDMapClickListener implements View.OnClickListener {
	final SDListAdapter adapter;
	private final int position;
	
	SDMapClickListener(SDListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		SDEntity sd = adapter.items.get(position);
		double xmax = sd.getSd_xmax();
		double xmin = sd.getSd_xmin(); 
		double ymin = sd.getSd_ymin();
		double ymax = sd.getSd_ymax();
		
		int index = 102100;
		adapter.activity.toMap(xmin, xmax, ymin, ymax, index);
	}
}
