/*
 * Deletes the given APK file when run, so startUpdate can drop a stale copy off its own thread.
 */
package cn.caltevel.utils;

import java.io.File;

class DeleteApkTask implements Runnable{
	final ApkUpdater owner;
	private final File apkFile;
	DeleteApkTask(ApkUpdater owner,File apkFile){
		this.owner = owner;
		this.apkFile = apkFile;
	}
	@Override
	public void run() {
		apkFile.delete();
	}
										
}
