/*
 * Binds the list activity's points to rows, showing the header and description only for the row
 * whose index equals the activity's selectedIndex. Each row gets listeners for delete
 * confirmation, show-on-map and edit, built from the row's position and point.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.entity.MyPoint;

import java.util.HashMap;

/**
 * 标注列表
 * 
 */
class PointsAdapter extends BaseAdapter {
	final PointsListActivity activity;

	public PointsAdapter(PointsListActivity pointsListActivity) {
		activity=pointsListActivity;
		// checkedMap is rebuilt with every index set to false only when points exist; with no
		// points the previous map is left in place.
		if (activity.points != null && activity.points.size() > 0) {
			activity.checkedMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < activity.points.size(); i++) {
				activity.checkedMap.put(i, false);
		}}
	}

	@Override
	public int getCount() {
		return activity.points == null ? 0 : activity.points.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.points.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A recycled row keeps its old listeners and visibility, so everything below is set again
		// for the current position.
		if (convertView == null) {
			convertView = View.inflate(activity.mContext, R.layout.list_item_point, null);
		}
		final MyPoint point = activity.points.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.ib_map_scan_favorite_name);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		final TextView desc=(TextView) convertView.findViewById(R.id.desc);
		LinearLayout header=(LinearLayout) convertView.findViewById(R.id.item_header);
		
		TextView edit=(TextView) convertView.findViewById(R.id.edit);
		TextView deleteView = (TextView) convertView.findViewById(R.id.delete);
		ImageView expandView = (ImageView) convertView.findViewById(R.id.expnad);
		TextView actionView=(TextView) convertView.findViewById(R.id.action);
		// New listeners are created on each bind so they carry this row's position and point, not
		// those of a recycled row.
		deleteView.setOnClickListener(new ExpandItemListener(this, position));
		actionView.setOnClickListener(new ShowOnMapListener(this, point));
		edit.setOnClickListener(new EditPointListener(this, point));
		// Only one row can be expanded: a selectedIndex of -1 collapses all of them and switches
		// every arrow to the down icon.
		if (activity.selectedIndex == position) {
			header.setVisibility(View.VISIBLE);
			desc.setVisibility(View.VISIBLE);
			expandView.setImageResource(R.drawable.c_up);
		} else {
			header.setVisibility(View.GONE);
			desc.setVisibility(View.GONE);
			expandView.setImageResource(R.drawable.c_down);
		}
		desc.setText(point.getContent());
		textView.setText(point.getTitle());
		time.setText(point.getTime());
		return convertView;
	}
}
