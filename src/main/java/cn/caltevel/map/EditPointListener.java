/*
 * Opens PointEditActivity for one point, passing the point as the "obj" extra and the integer 2 as
 * the "type" extra.
 */
package cn.caltevel.map;

import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.MyPoint;

class EditPointListener implements android.view.View.OnClickListener {
	final PointsAdapter adapter;
	private final MyPoint point;

	EditPointListener(PointsAdapter pointsAdapter, MyPoint myPoint) {
		adapter=pointsAdapter;
		point=myPoint;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity.mContext,
				PointEditActivity.class);
		// MyPoint must be Serializable or Parcelable for putExtra to accept it.
		intent.putExtra("obj", point);
		intent.putExtra("type", 2);
		adapter.activity.startActivity(intent);
	}
}
