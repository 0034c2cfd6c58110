/*
 * Stores the minute picker's value in the view and passes the combined date and time to its
 * listener.
 */
package cn.caltevel.view;

import android.widget.NumberPicker;

class MinuteChangeListener implements NumberPicker.OnValueChangeListener {

	final DateTimePickerView owner;
	
	MinuteChangeListener(DateTimePickerView view) {
		owner = view;
	}
	
	@Override
	public void onValueChange(NumberPicker picker, int oldVal,
			int newVal) {
		owner.minuteOfHour = owner.minutePicker.getValue();
		owner.dispatchChanged();
	}

}
