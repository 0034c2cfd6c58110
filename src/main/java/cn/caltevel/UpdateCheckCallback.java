/*
 * Callback for the version-check request. onSuccess turns the response into an update intent
 * through UpdateChecker, then shows an update dialog or starts the update directly; onFailure only
 * marks the message. The message reaches the handler only when onFinish runs, carrying whatever
 * codes were set before.
 */
package cn.caltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.caltevel.utils.ApkUpdater;

class UpdateCheckCallback extends com.a.a.a.f {
	final UpdateChecker checker;
	private final Message message;
	private final Activity activity;
	private final boolean forceUpdate;
	private final Handler handler;

	UpdateCheckCallback(UpdateChecker checker1, Message message1, Activity activity1, boolean flag, Handler handler1) {
		super();
		checker = checker1;
		message = message1;
		activity = activity1;
		forceUpdate = flag;
		handler = handler1;
	}

	@Override
	public void onSuccess(String s) {
		// what 100 marks a successful check; arg1 -100 below also marks that no newer version was
		// found. onFailure uses 102 instead.
		message.what = 100;
		Intent intent = checker.parseUpdateIntent(s, activity);
		if (intent != null) {
			ApkUpdater apkupdater = new ApkUpdater();
			// Optional updates ask the user first; forced updates go straight to
			// ApkUpdater.startUpdate.
			if (!forceUpdate) {
				apkupdater.showUpdateDialog(intent, activity, forceUpdate);
				return;
			}
			apkupdater.startUpdate(activity, forceUpdate, intent);
			return;
		} else {
			message.arg1 = -100;
			return;
		}
	}

	@Override
	public void onFinish() {
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(Throwable throwable) {
		message.what = 102;
	}
}
