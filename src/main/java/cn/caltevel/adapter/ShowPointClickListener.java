/*
 * Opens MapActivity with the point in extra "obj". FLAG_ACTIVITY_CLEAR_TOP means that if a
 * MapActivity is already in the task, the activities above it are closed.
 */
package cn.caltevel.adapter;

import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.MyPoint;
import cn.caltevel.map.MapActivity;

class ShowPointClickListener implements View.OnClickListener
{
	final PointAdapter adapter;
	private final MyPoint point;

	ShowPointClickListener(PointAdapter adapter, MyPoint point)
	{
		this.adapter = adapter;
		this.point = point;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.activity, MapActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("obj", point);
		adapter.activity.startActivity(intent);
	}
}
