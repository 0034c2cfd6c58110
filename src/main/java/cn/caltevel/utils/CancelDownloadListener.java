/*
 * Cancel handler for the progress dialog: dismisses the dialog, cancels the owner's running
 * download and finishes the activity when it is a DownDialogActivity.
 */
package cn.caltevel.utils;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener{
	final ApkUpdater owner;
	private final Activity activity;
	CancelDownloadListener(ApkUpdater owner,Activity activity){
		this.owner = owner;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.downloadRequest.cancel();
		owner.closeIfDownloadActivity(activity);
	}

}
