/*
 * Receives the result of the update download started by ApkUpdater and moves the finished file to
 * the owner's fixed APK path. In visible mode it drives the owner's progress bar, then installs
 * the file or reports failure, and closes the dialog. In silent mode it only shows the update
 * prompt after success, and failures are reported to analytics alone.
 */
package cn.caltevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.caltevel.log.ErrorCodeException;
import cn.caltevel.log.http.ResponseInfo;
import cn.caltevel.log.http.callback.FileCallback;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

class DownloadCallback extends FileCallback<File> {
	final ApkUpdater owner;
	private final boolean isSilent;
	private final Activity activity;
	private final Intent intent;

	DownloadCallback(ApkUpdater owner,boolean isSilent, Activity activity,
			Intent intent) {
		super();
		this.owner = owner;
		this.isSilent = isSilent;
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		File apkFile = owner.getApkFile();
		responseInfo.result.renameTo(apkFile);
		
		AppLogger.logInfo("文件下载完成:" + apkFile.getAbsolutePath());
		
		if(!isSilent){
			owner.dialog.dismiss();
			owner.installApk(apkFile, activity);
			owner.closeIfDownloadActivity(activity);
		}
		else{
			owner.showUpdateDialog(intent, activity, isSilent);
		}
	}

	@Override
	public void onFailure(ErrorCodeException error, String msg) {
		MobclickAgent.reportError(activity, ApkUpdater.class.getName() + "下载失败:" + msg);
		
		if(!isSilent){
			Toast.makeText(activity, "网络错误,下载失败", Toast.LENGTH_SHORT).show();
			owner.dialog.dismiss();
			owner.closeIfDownloadActivity(activity);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if(!isSilent && total > 0){
			// Percent of total, e.g. 2500 of 10000 bytes gives 25; a total of 0 or less is skipped
			// so there is no division by zero.
			owner.progressBar.setProgress( (int)(((float)current/total) * 100) );
		}
	}

}
