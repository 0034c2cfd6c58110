/*
 * Flips the photo icon's selected state on each click, so the icon's selected state alternates
 * with every tap.
 */
package cn.caltevel.map;

import android.view.View;

/**
 * 切换选择
 * 
 */
class ToggleSelectListener implements android.view.View.OnClickListener {

	final PointEditActivity activity;
	
	ToggleSelectListener(PointEditActivity pointEditActivity){
		activity=pointEditActivity;
	}
	
	@Override
	public void onClick(View view) {
		activity.photoIcon.setSelected(!activity.photoIcon.isSelected());
	}
}
