/*
 * Closes the layer switcher through toggleSwitcher(false) when a touch is released while the
 * switcher panel is shown. It consumes every touch either way.
 */
package cn.caltevel.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class HidePanelTouchListener implements OnTouchListener {
	final MapActivity activity;

	HidePanelTouchListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& activity.switcherPanel.isShown()) {
			activity.toggleSwitcher(false);
		}
		return true;
	}
}
