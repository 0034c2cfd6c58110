/*
 * Handles the "later" button of the update prompt: when the must flag is 1 it opens MapActivity
 * with close set to true, then it dismisses the prompt and finishes the activity if it is a
 * DownDialogActivity.
 */
package cn.caltevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.caltevel.InfoDialog;
import cn.caltevel.map.MapActivity;

class LaterClickListener implements View.OnClickListener{
	final ApkUpdater owner;
	private final int mustFlag;
	private final Activity activity;
	private final InfoDialog dialog;

	LaterClickListener(ApkUpdater owner,int mustFlag, Activity activity,
			InfoDialog dialog) {
		this.owner = owner;
		this.mustFlag = mustFlag;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		if(mustFlag == 1 && activity != null){
			Intent intent = new Intent(activity,MapActivity.class);
			intent.putExtra("close",true);
			activity.startActivity(intent);
		}
		this.dialog.dismiss();
		owner.closeIfDownloadActivity(activity);
	}
}
