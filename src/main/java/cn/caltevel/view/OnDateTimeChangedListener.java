/*
 * Receives picked date and time fields; the month follows Calendar's zero-based numbering.
 */
package cn.caltevel.view;

public interface OnDateTimeChangedListener {

	void onDateTimeChanged(DateTimePickerView view, int year,
			int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour);
}
