/*
 * Deletes one map for the download manager on a background thread. The history record goes first,
 * then the map file and its "-journal" companion in ienc/map on external storage, named by the
 * file name the database returns for the map name.
 */
package cn.caltevel.setting;

import android.os.Environment;

import java.io.File;

import cn.caltevel.db.DatabaseManager;

/**
 * @ClassName: FragmentMapDeleteThread
 */
public class FragmentMapDeleteThread extends Thread {
	final DownloadManageFragment fragment;
	String mapName;

	public FragmentMapDeleteThread(DownloadManageFragment fragment, String mapName) {
		super();
		this.fragment=fragment;
		this.mapName = mapName;

	}

	@Override
	public void run() {
		DatabaseManager.getInstance(fragment.activity).deleteHDownlist(mapName);
		String mapFilename = DatabaseManager.getInstance(fragment.activity).getMapFilename(mapName);
		String fname = mapFilename + "-journal";
		File file = new File(Environment.getExternalStorageDirectory() + "/ienc/map/" + mapFilename);
		DownloadManageFragment.deleteFile(file);
		File file2 = new File(Environment.getExternalStorageDirectory() + "/ienc/map/" + fname);
		DownloadManageFragment.deleteFile(file2);
	}
}
