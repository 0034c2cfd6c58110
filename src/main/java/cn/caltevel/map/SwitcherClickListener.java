/*
 * Toggles a SwitcherView between its off and on labels and lets applyLayer react to the new state.
 * The returned layer string is broadcast under action cn.caltevel.layer.change in the extra
 * status.
 */
package cn.caltevel.map;

import android.content.Intent;
import android.view.View;

class SwitcherClickListener implements View.OnClickListener {
	final SwitcherView switcher;
	SwitcherClickListener(SwitcherView sv) {
		switcher = sv;
	}
	
	@Override
	public void onClick(View v) {
		// If neither label is shown, nothing toggles, but the broadcast still goes out with this
		// empty status.
		String layer = "";
		
		if (switcher.offLabel.isShown()) {
			switcher.offLabel.setVisibility(View.GONE);
			switcher.onLabel.setVisibility(View.VISIBLE);
			layer = switcher.applyLayer(true);
		} else if (switcher.onLabel.isShown()) {
			switcher.offLabel.setVisibility(View.VISIBLE);
			switcher.onLabel.setVisibility(View.GONE);
			layer = switcher.applyLayer(false);
		}
		
		// 广播
		Intent intent = new Intent("cn.caltevel.layer.change");
		intent.putExtra("status", layer);
		switcher.context.sendBroadcast(intent);
	}

}
