package cn.caltevel.map;

import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.MyPoint;

/**
 * Returns to the map screen with one point passed as the "obj" extra.
 */
class ShowOnMapListener implements android.view.View.OnClickListener {
	final PointsAdapter adapter;
	private final MyPoint point;
	
	ShowOnMapListener(PointsAdapter pointsAdapter, MyPoint myPoint) {
		adapter=pointsAdapter;
		point=myPoint;
	}

	@Override
	public void onClick(View v) {
				Intent intent = new Intent(adapter.activity.mContext,
						MapActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MapActivity in
				// the task, so the map is brought back rather than stacked again.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("obj", point);
				adapter.activity.startActivity(intent);
	}
}
