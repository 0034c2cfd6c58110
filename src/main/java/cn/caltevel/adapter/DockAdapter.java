/*
 * Shows each Dock's mt name through StringArrayAdapter's items array, while getItem returns the
 * Dock itself. setDocks turns null into an empty list and rebuilds items from the same list, so
 * both always have the same length.
 */
package cn.caltevel.adapter;

import android.content.Context;

import cn.caltevel.entity.Dock;

import java.util.ArrayList;
import java.util.List;

/**
 * The docks of one district, by name.
 */
public class DockAdapter extends StringArrayAdapter {
	List<Dock> docks;

	public DockAdapter(List<Dock> docks, Context context) {
		super(context, new String[0]);
		setDocks(docks);
	}

	public void setDocks(List<Dock> docks) {
		this.docks = docks == null ? new ArrayList<Dock>() : docks;
		items = new String[this.docks.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = this.docks.get(i).getMt();
		}
	}

	@Override
	public Object getItem(int position) {
		return docks.get(position);
	}
}
