/*
 * On click, computes the layer key for the state the root will take, broadcasts it with action
 * cn.caltevel.layer.change in the "status" extra, and only then flips the root's selected state.
 */
package cn.caltevel.view;

import android.content.Intent;
import android.view.View;

class LayerToggleClickListener implements View.OnClickListener {

	final SwitcherImgView switcher;

	LayerToggleClickListener(SwitcherImgView paramSwitcherImgView) {
		this.switcher = paramSwitcherImgView;
	}

	public void onClick(View paramView) {
		String layerKey = this.switcher.applyAndGetLayerKey(!this.switcher.root
				.isSelected());
		Intent localIntent = new Intent("cn.caltevel.layer.change");
		localIntent.putExtra("status", layerKey);
		this.switcher.context.sendBroadcast(localIntent);
		this.switcher.root.setSelected(!this.switcher.root.isSelected());
	}
}
