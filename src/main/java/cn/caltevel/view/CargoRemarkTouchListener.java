/*
 * Attached to the cargo form's input, it reads only form.remarkInput, so that field must be set
 * before the first touch arrives.
 */
package cn.caltevel.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 备注输入框能滚动时，触摸期间不让外层ScrollView拦截，使框内文字可以上下滚动。
 */
class CargoRemarkTouchListener implements View.OnTouchListener {

	final CargoInfoForm form;

	CargoRemarkTouchListener(CargoInfoForm form) {
		this.form = form;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (form.remarkInput.canScrollVertically(1) || form.remarkInput.canScrollVertically(-1)) {
			int action = event.getActionMasked();
			// True for down and move, false on up or cancel, which hands interception back to the
			// parent. Returning false lets the input still handle the touch itself.
			v.getParent().requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return false;
	}
}
