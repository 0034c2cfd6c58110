/*
 * Opens PointEditActivity for the tapped point from the PointAdapter's activity. The point goes in
 * extra "obj" and the integer 2 in extra "type".
 */
package cn.caltevel.adapter;

import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.MyPoint;
import cn.caltevel.map.PointEditActivity;

class EditPointClickListener implements View.OnClickListener
{
	final PointAdapter adapter;
	private final MyPoint point;

	EditPointClickListener(PointAdapter adapter, MyPoint point)
	{
		this.adapter = adapter;
		this.point = point;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.activity, PointEditActivity.class);
		intent.putExtra("obj", point);
		intent.putExtra("type", 2);

		adapter.activity.startActivity(intent);
	}
}
