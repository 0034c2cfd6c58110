/*
 * List adapter for saved points where the row at index selected is expanded to show its content
 * and action buttons. refresh replaces the list and the selection together and then redraws. Each
 * bind attaches new edit, delete and show-on-map listeners tied to that row's point or position,
 * and these listeners read activity and itemLayout back from the adapter.
 */
package cn.caltevel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.MyPoint;

import java.util.List;

public class PointAdapter extends BaseAdapter
{
	Activity activity;
	int itemLayout;
	List<MyPoint> points;
	/**
	 * Index of the expanded row; a value outside 0..count-1, such as -1, leaves every row
	 * collapsed.
	 */
	int selected;

	public List<MyPoint> getPoints()
	{
		return points;
	}

	public PointAdapter(Activity activity, int itemLayout)
	{
		super();
		this.activity = activity;
		this.itemLayout = itemLayout;
	}

	public void refresh(List<MyPoint> wps, int selectedIndex)
	{
		this.points = wps;
		this.selected = selectedIndex;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Until refresh is first called, points is null and the list is empty.
		return points == null ? 0 : points.size();
	}

	@Override
	public Object getItem(int position)
	{
		return points.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Rows are recycled, so both branches of the selection test set visibility and icon.
		// Otherwise a reused row would keep its earlier expanded or collapsed look.
		if (convertView == null)
		{
			convertView = View.inflate(activity, R.layout.i_point_2_item, null);
		}
		MyPoint wp = points.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView content = (TextView) convertView.findViewById(R.id.TextView01);
		LinearLayout btnGroup = (LinearLayout) convertView.findViewById(R.id.ll);

		TextView editPoint = (TextView) convertView.findViewById(R.id.textView1);
		ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
		TextView deletePoint = (TextView) convertView.findViewById(2131099755);
		// Listeners are replaced on every bind so that a recycled view never acts on the point or
		// position it showed before.
		deletePoint.setOnClickListener(new DeletePointClickListener(this, position));
		TextView showMap = (TextView) convertView.findViewById(R.id.textView3);

		editPoint.setOnClickListener(new EditPointClickListener(this, wp));
		showMap.setOnClickListener(new ShowPointClickListener(this, wp));

		if (selected == position)
		{
			btnGroup.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			imageView2.setImageResource(R.drawable.i_point_2_icon_1);
		}
		else
		{
			btnGroup.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			imageView2.setImageResource(R.drawable.i_point_2_icon_2);
		}

		content.setText(wp.getContent());
		title.setText(wp.getTitle());
		time.setText(wp.getTime());

		return convertView;
	}
}
