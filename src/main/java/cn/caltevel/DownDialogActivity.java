/*
 * Hosts the update dialog by handing its launching intent to a new ApkUpdater's showUpdateDialog
 * as soon as the activity is created.
 */
package cn.caltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.caltevel.utils.ApkUpdater;

public class DownDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ApkUpdater apkUpdater = new ApkUpdater();
		apkUpdater.showUpdateDialog(intent, this, false);
	}
}
