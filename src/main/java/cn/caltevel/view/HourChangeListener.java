/*
 * Stores the hour picker's current value in the view and passes the combined date and time to its
 * listener.
 */
package cn.caltevel.view;

import android.widget.NumberPicker;

class HourChangeListener implements NumberPicker.OnValueChangeListener {
	
	final DateTimePickerView owner;
	
	HourChangeListener(DateTimePickerView view) {
		owner = view;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		owner.hourOfDay = owner.hourPicker.getValue();
		owner.dispatchChanged();
	}
}
