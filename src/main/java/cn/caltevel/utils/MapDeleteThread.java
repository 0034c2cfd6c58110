/*
 * Runs in the background to drop a map's record via deleteHDownlist and to delete the file under
 * /ienc/map/ named by getDownListFilename, both keyed by the given url value.
 */
package cn.caltevel.utils;

import android.os.Environment;

import cn.caltevel.db.DatabaseManager;

import java.io.File;

public class MapDeleteThread extends Thread {
	String url;
	final DownloadTask owner;
	
	public MapDeleteThread(DownloadTask owner,String url) {
		this.owner = owner;
		this.url = url;
	}
	@Override
	public void run() {

		DatabaseManager.getInstance(owner.context).deleteHDownlist(url);
		String fileName = DatabaseManager.getInstance(owner.context).getDownListFilename(url);
		DownloadTask.deleteFile(new File(Environment
				.getExternalStorageDirectory() + "/ienc/map/"
				+ fileName));

	}

}
