/*
 * List adapter that shows each entry's name and its startm~endm range, with a per-row button that
 * hands the entry's bounds to the owning SDListActivity. setItems only stores the list, so the
 * caller must call notifyDataSetChanged afterwards for the list to redraw.
 */
package cn.caltevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.SDEntity;
import cn.caltevel.setting.SDListActivity;
import cn.caltevel.utils.ViewFinder;

import java.util.List;

public class SDListAdapter extends BaseAdapter {
	SDListActivity activity;
	List<SDEntity> items;

	public void setItems(List<SDEntity> items) {
		this.items = items;
	}

	LayoutInflater inflater;

	public SDListAdapter(SDListActivity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the item layout's layout
			// params without adding the view to the list yet.
			convertView = inflater.inflate(R.layout.i_sdlist_item, parent,
					false);
		}
		
		TextView title = ViewFinder.findViewCached(convertView, 2131099872);
		TextView range = ViewFinder.findViewCached(convertView, R.id.range);
		TextView tv1 = ViewFinder.findViewCached(convertView, 2131099828);
		tv1.setOnClickListener(new SDMapClickListener(this, position));
		
		SDEntity sd = items.get(position);
		title.setText(sd.getSd_name());
		// For startm 10 and endm 25, the range reads "10~25".
		range.setText(new StringBuilder()
				.append(sd.getStartm())
				.append("~")
				.append(sd.getEndm()).toString());
		
		return convertView;
	}
	
}
