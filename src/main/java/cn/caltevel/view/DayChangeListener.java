/*
 * Shifts the view's date by the day picker's step, re-centres the labels and notifies the
 * listener.
 */
package cn.caltevel.view;

import android.widget.NumberPicker;

import java.util.Calendar;

class DayChangeListener implements NumberPicker.OnValueChangeListener {
	
	final DateTimePickerView owner;
	
	DayChangeListener(DateTimePickerView view) {
		owner = view;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Moving from index 3 to 5 adds two days, and the refresh puts the picker back on 3.
		int delta = newVal - oldVal;
		owner.calendar.add(Calendar.DAY_OF_MONTH, delta);
		owner.refreshDayLabels();
		owner.dispatchChanged();
	}
}
