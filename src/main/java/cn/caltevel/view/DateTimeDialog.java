/*
 * Wraps a DateTimePickerView in an alert dialog with set and cancel buttons. Picker changes reach
 * this dialog's calendar through DateTimePickerListener, and the set button reports that
 * calendar's time to the OnConfirmListener.
 */
package cn.caltevel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class DateTimeDialog extends AlertDialog implements DialogInterface.OnClickListener {
	
	private DateTimePickerView picker;
	
	private OnConfirmListener confirmListener;
	
	/**
	 * Starts at minDate, so confirming without moving the picker reports minDate.
	 */
	Calendar calendar;
	
	String title;

	public DateTimeDialog(Context context, long minDate, String title) {
		super(context);
		calendar = Calendar.getInstance();
		this.title = title;
		picker = new DateTimePickerView(context, minDate, title);
		setView(picker);
		picker.setOnDateTimeChangedListener(new DateTimePickerListener(this));
		setButton(DialogInterface.BUTTON_POSITIVE, "设置", this);
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);
		calendar.setTimeInMillis(minDate);
		refreshTime(calendar.getTimeInMillis());
	}
	
	void refreshTime(long time) {
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reports a time; cancel, or a missing listener, does nothing
		// here.
		if (confirmListener != null && which == BUTTON_POSITIVE) {
			confirmListener.onConfirm(this, calendar.getTimeInMillis());
		}
	}
	
	public void setOnConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}
}
