/*
 * Copies each picker change into the owning dialog's calendar, which the dialog reports when
 * confirmed.
 */
package cn.caltevel.view;

import java.util.Calendar;

class DateTimePickerListener implements OnDateTimeChangedListener {

	final DateTimeDialog owner;
	
	DateTimePickerListener(DateTimeDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void onDateTimeChanged(DateTimePickerView view, int year,
			int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour) {
		owner.calendar.set(Calendar.YEAR, year);
		owner.calendar.set(Calendar.MONTH, monthOfYear);
		owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		owner.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		owner.calendar.set(Calendar.MINUTE, minuteOfHour);
		// Seconds are zeroed, so a pick of 09:30 is reported as 09:30:00.
		owner.calendar.set(Calendar.SECOND, 0);
		owner.refreshTime(owner.calendar.getTimeInMillis());
	}
}
