/*
 * Handles the "update now" button of the prompt by calling startUpdate again with the same intent.
 * Because showing the prompt set installPending, a verified cached file is installed directly;
 * otherwise a download starts. The prompt is dismissed afterwards.
 */
package cn.caltevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.caltevel.InfoDialog;

class UpdateNowListener implements View.OnClickListener{
	final ApkUpdater owner;
	private final Activity activity;
	private final boolean isSilent;
	private final Intent intent;
	private final InfoDialog dialog;

	UpdateNowListener(ApkUpdater owner,Activity activity, boolean isSilent,
			Intent intent, InfoDialog dialog) {
		this.owner = owner;
		this.activity = activity;
		this.isSilent = isSilent;
		this.intent = intent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		owner.startUpdate(activity, isSilent, intent);
		this.dialog.dismiss();
	}

}
