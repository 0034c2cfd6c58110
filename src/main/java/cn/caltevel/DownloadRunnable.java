/*
 * Runs the update download off the main thread. It saves the package to MapStorageConfig.apkFile
 * through UpdateService.downloadFile and keeps it only if its signatures match the installed app.
 * It reports to the service's handler with what 1 (ready to install) or 0 (failed or rejected),
 * which UpdateHandler acts on.
 */
package cn.caltevel;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Message;

import cn.caltevel.utils.MapStorageConfig;

import java.util.Arrays;
import java.util.HashSet;

class DownloadRunnable implements Runnable {

	final UpdateService service;
	private final Message message;

	DownloadRunnable(UpdateService serv, Message msg) {
		service = serv;
		message = msg;
	}

	@Override
	public void run() {
		try {
			String apkPath = MapStorageConfig.apkFile.toString();
			long downloadSize = service.downloadFile("http://app.example:8081/downloadapk/app.apk", apkPath);
			if (downloadSize > 0) {
				if (matchesInstalledSignature(apkPath)) {
					message.what = 1;
				} else {
					// A package whose signatures do not match is deleted before 0 is reported, so
					// no rejected file is left behind for installation.
					MapStorageConfig.apkFile.delete();
					message.what = 0;
				}
				service.handler.sendMessage(message);
			}

		} catch (Exception e) {
			// Any exception, including the IOException that downloadFile throws on a non-200
			// response, is reported as 0.
			message.what = 0;
			service.handler.sendMessage(message);
			e.printStackTrace();
		}
	}

	private boolean matchesInstalledSignature(String apkPath) {
		PackageManager pm = service.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(service.getPackageName(), PackageManager.GET_SIGNATURES);
			// The archive must declare the same package name as the running app; otherwise it is
			// rejected before any signatures are compared.
			if (installed.signatures == null || !service.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Signatures are compared as sets, so their order does not matter, but every
			// certificate must appear on both sides.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
