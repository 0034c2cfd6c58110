/*
 * Click listener that posts a StartGpsRunnable to the activity's uiHandler and then dismisses its
 * InfoDialog, so GPS start runs later on that handler.
 */
package cn.caltevel.map;

import android.view.View;
import android.view.View.OnClickListener;

import cn.caltevel.InfoDialog;

class GpsStartClickListener implements OnClickListener {

	final MapActivity activity;
	private final InfoDialog dialog;

	GpsStartClickListener(MapActivity activity, final InfoDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.uiHandler.post(new StartGpsRunnable(this));
		dialog.dismiss();
	}

}
