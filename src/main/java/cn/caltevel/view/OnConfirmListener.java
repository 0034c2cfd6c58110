/*
 * Receives the dialog and the chosen time, in milliseconds, on confirmation.
 */
package cn.caltevel.view;

import android.app.AlertDialog;

public interface OnConfirmListener {
	
	public void onConfirm(AlertDialog dialog, long millis);
}
