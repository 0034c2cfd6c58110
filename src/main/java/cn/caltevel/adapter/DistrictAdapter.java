/*
 * Keeps a list of District objects plus an items array of their qu names, which StringArrayAdapter
 * displays. refresh pulls the sticky DistrictListEvent from EventBus; if none was posted or its
 * data is null, the previous list is kept and items is rebuilt from it. getItem returns the
 * District, and getView only adds the selected state.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.caltevel.business.DistrictListEvent;
import cn.caltevel.entity.District;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The districts of the sticky DistrictListEvent (/diary/mtmsg); the row at selectedIndex is shown
 * selected.
 */
public class DistrictAdapter extends StringArrayAdapter {
	public int selectedIndex;
	List<District> districts = new ArrayList<District>();

	public DistrictAdapter(Context context) {
		super(context, new String[0]);
	}

	public void refresh() {
		// Reading a sticky event does not remove it, so repeated refreshes see the same data until
		// a new one is posted.
		DistrictListEvent event = EventBus.getDefault().getStickyEvent(DistrictListEvent.class);
		if (event != null && event.data != null) {
			districts = event.data;
		}
		// items is rebuilt even when no event arrived, so it always has the same length as
		// districts and getItem(position) matches the row shown.
		items = new String[districts.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = districts.get(i).getQu();
		}
	}

	@Override
	public Object getItem(int position) {
		return districts.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Selection is set on every bind, false included, so a recycled row does not stay
		// highlighted.
		view.setSelected(position == selectedIndex);
		return view;
	}
}
