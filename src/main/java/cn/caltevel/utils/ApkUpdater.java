/*
 * Fetches, verifies and installs a new build of the running app, driven by an Intent carrying the
 * target version, HTML release notes and a must-update flag. startUpdate reuses the cached APK
 * only when its versionCode and signing certificates match; otherwise it deletes that file and
 * downloads anew, and DownloadCallback finishes the job. The listener and callback classes share
 * downloadRequest, dialog, progressBar and installPending. installPending turns true once the
 * prompt is shown, so the second startUpdate made by the confirm button installs the file instead
 * of prompting again.
 */
package cn.caltevel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.caltevel.DownDialogActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.R;
import cn.caltevel.log.HttpDownloader;
import cn.caltevel.log.http.RequestHandle;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ApkUpdater{
	RequestHandle<File> downloadRequest;
	public boolean installPending = false;
	Dialog dialog;
	/**
	 * Only assigned when not silent; DownloadCallback touches it under the same condition.
	 */
	ProgressBar progressBar;
	public void startUpdate(final Activity activity,final boolean isSilent,final Intent intent){
		if(activity == null || activity.isFinishing()){
			return;
		}
		
		final File file = getApkFile();
		
		// Defaults to 0 when the extra is absent; compared against the cached archive's
		// versionCode.
		final int version = intent.getIntExtra("version", 0);
		
		if(file.exists()){
			PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
			// An unparsable archive, an older or newer version, or a foreign signature all fall
			// through to deletion and a fresh download.
			if(info != null && version == info.versionCode && hasAppSignature(file, activity)){
				if(installPending){
					installApk(file, activity);
					closeIfDownloadActivity(activity);
				}else{
					showUpdateDialog(intent, activity, isSilent);
				}
				return;
			}
		}
		new Thread(new DeleteApkTask(this,file)).start();// 删除旧的apk
		
		if(!isSilent){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			builder.setTitle("软件版本更新");
			
			View view = LayoutInflater.from(activity).inflate(R.layout.update_dialog, null);
			
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			
			builder.setView(view);
			
			builder.setNegativeButton("取消", new CancelDownloadListener(this,activity));
			
			dialog = builder.create();
			dialog.show();
			// Set after show so that only the Cancel button can close the progress dialog.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		
		String address = "http://update.example:8081/downloadapk/app.apk";
		
		// The file is saved under a version-specific name, e.g. version 12 gives /ienc/ienc12, and
		// DownloadCallback renames it to getApkFile on success.
		downloadRequest = new HttpDownloader().download(address, Environment.getExternalStorageDirectory()+"/ienc/ienc"+version, true, false, new DownloadCallback(this,isSilent, activity, intent));
	}
	public void closeIfDownloadActivity(Activity activity){
		if(activity instanceof DownDialogActivity){
			activity.finish();
		}
	}
	public File getApkFile(){
		return new File(Environment.getExternalStorageDirectory()+"/ienc/ienc.apk");
	}
	public void installApk(File file,Activity activity){
		// Checked again here because installApk is also reached from DownloadCallback with a
		// freshly downloaded file; a mismatch deletes it instead of installing.
		if(!hasAppSignature(file, activity)){
			file.delete();
			return;
		}
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	private boolean hasAppSignature(File file,Activity activity){
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Any missing signature data or a different package name counts as no match.
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)){
			return false;
		}
		try{
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if(installed.signatures == null || installed.signatures.length == 0){
				return false;
			}
			// Certificates are compared as sets, so order does not matter but every certificate on
			// either side must appear on the other.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}
	public InfoDialog createUpdateDialog(final Intent intent,final Activity activity,boolean isSilent){
		// 1 is passed to LaterClickListener, which then reopens MapActivity with close set.
		int must = intent.getIntExtra("must", 0);
		
		InfoDialog dialog = new InfoDialog(activity, R.style.customPromptDialog);
		dialog.setTitle("版本更新提示");
		// The release notes arrive as HTML and are shown as plain text.
		dialog.setMessage(Html.fromHtml(intent.getStringExtra("content")).toString());
		dialog.setPositiveText("立即升级");
		dialog.setNegativeText("以后再说");
		
		dialog.setPositiveListener(new UpdateNowListener(this,activity, isSilent, intent, dialog));
		dialog.setNegativeListener(new LaterClickListener(this,must, activity, dialog));
		
		return dialog;
	}
	public void showUpdateDialog(Intent intent,Activity activity,boolean isSilent){
		InfoDialog dialog = createUpdateDialog(intent, activity, isSilent);
		dialog.showFullWidth(activity);
		installPending = true;
		
		if(activity instanceof DownDialogActivity){
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
	}

}
