/*
 * Touch listener that consumes every event by returning true, so the view's own touch handling
 * never runs.
 */
package cn.caltevel.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SinkTouchListener implements OnTouchListener {
	final MapActivity activity;

	SinkTouchListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
