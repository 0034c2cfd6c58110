/*
 * Day, hour and minute picker. The day picker shows seven labels around calendar's date, while
 * hour and minute are kept in separate fields. Each picker's listener updates that state and calls
 * dispatchChanged, which merges calendar's year, month and day with the stored hour and minute for
 * the registered listener.
 */
package cn.caltevel.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import cn.caltevel.R;

public class DateTimePickerView extends FrameLayout{
	
	private final NumberPicker dayPicker;

	final NumberPicker hourPicker;

	final NumberPicker minutePicker;
	
	TextView titleView;
	
	private String[] dayLabels = new String[7];
	
	private NumberPicker.OnValueChangeListener dayChangeListener;
	
	private NumberPicker.OnValueChangeListener hourChangeListener;
	
	private NumberPicker.OnValueChangeListener minuteChangeListener;
	
	private OnDateTimeChangedListener listener;
	
	/**
	 * Only its date part is used; hour and minute changes go to hourOfDay and minuteOfHour
	 * instead.
	 */
	Calendar calendar;
	
	int hourOfDay;
	
	int minuteOfHour;
	
	String title;

	public DateTimePickerView(Context context, long minDate, String title) {
		super(context);
		this.title = title;
		dayChangeListener = new DayChangeListener(this);
		hourChangeListener = new HourChangeListener(this);
		minuteChangeListener = new MinuteChangeListener(this);
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(minDate);
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minuteOfHour = calendar.get(Calendar.MINUTE);
		// Inflation has to come before the findViewById calls, and the hour and minute fields
		// before the pickers take their start values.
		inflate(context, R.layout.datetime_picker_view, this);
		dayPicker = (NumberPicker)findViewById(R.id.day);
		dayPicker.setMinValue(0);
		dayPicker.setMaxValue(6);
		// Labels are built before the listener is attached, and refreshDayLabels leaves the picker
		// on index 3.
		refreshDayLabels();
		dayPicker.setOnValueChangedListener(dayChangeListener);
		hourPicker = (NumberPicker)findViewById(R.id.hour);
		hourPicker.setMaxValue(23);
		hourPicker.setMinValue(0);
		hourPicker.setValue(hourOfDay);
		hourPicker.setOnValueChangedListener(hourChangeListener);
		minutePicker = (NumberPicker)findViewById(R.id.minute);
		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);
		minutePicker.setValue(minuteOfHour);
		minutePicker.setOnValueChangedListener(minuteChangeListener);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(title);
	}
	
	/**
	 * Does nothing until a listener is set; the month passed is the zero-based Calendar.MONTH
	 * value.
	 */
	final void dispatchChanged() {
		if (listener != null) {
			listener.onDateTimeChanged(this, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					hourOfDay, minuteOfHour);
		}
	}
	
	public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
		this.listener = listener;
	}
	
	// Labels three days before and after the selected day; the middle entry is the selected day.
	final void refreshDayLabels() {
		Calendar c =  Calendar.getInstance();
		c.setTimeInMillis(calendar.getTimeInMillis());
		// Going back four days and adding one before each label makes index 0 three days before
		// the selected date and index 3 the date itself.
		c.add(Calendar.DAY_OF_YEAR, - 4);
		dayPicker.setDisplayedValues(null);
		for (int i = 0; i < 7; i++) {
			c.add(Calendar.DAY_OF_YEAR, 1);
			dayLabels[i] = (String) DateFormat.format("MM.dd EEEE", c);
		}
		dayPicker.setDisplayedValues(dayLabels);
		dayPicker.setValue(3);
		dayPicker.invalidate();
	}
}
