/*
 * Deletes one map's file and its "-journal" companion from the ienc/map folder on external
 * storage, looking up the file name by map name. Unlike the adapter and fragment variants it
 * leaves the history record alone; the dialog clears that table separately.
 */
package cn.caltevel.setting;

import android.os.Environment;

import java.io.File;

import cn.caltevel.db.DatabaseManager;

/**
 * @ClassName: DialogMapDeleteThread
 */
public class DialogMapDeleteThread extends Thread {

	final ClearDownloadDialog dialog;
	String mapName;

	public DialogMapDeleteThread(ClearDownloadDialog dialog, String mapName) {
		super();
		this.dialog=dialog;
		this.mapName = mapName;
	}

	@Override
	public void run() {
		String mapFilename = DatabaseManager.getInstance(dialog.context).getMapFilename(mapName);
		String fname = mapFilename + "-journal";
		File file = new File(Environment.getExternalStorageDirectory() + "/ienc/map/" + mapFilename);
		ClearDownloadDialog.deleteFile(file);
		File file2 = new File(Environment.getExternalStorageDirectory() + "/ienc/map/" + fname);
		ClearDownloadDialog.deleteFile(file2);
	}
}
