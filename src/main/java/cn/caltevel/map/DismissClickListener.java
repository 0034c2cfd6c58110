/*
 * Click listener that only dismisses the InfoDialog it was built with.
 */
package cn.caltevel.map;

import android.view.View;
import android.view.View.OnClickListener;

import cn.caltevel.InfoDialog;

class DismissClickListener implements OnClickListener {

	private final InfoDialog dialog;
	final MapActivity activity;

	DismissClickListener(MapActivity activity, final InfoDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}
