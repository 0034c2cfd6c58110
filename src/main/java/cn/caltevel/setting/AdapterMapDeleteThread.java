/*
 * Removes one downloaded map on a background thread. Its download-history record is deleted first.
 * Then the map file and the matching "-journal" file are removed from the ienc/map folder on
 * external storage, named by the file name the database returns for that map name.
 */
package cn.caltevel.setting;

import android.os.Environment;

import java.io.File;

import cn.caltevel.db.DatabaseManager;

/**
 * @ClassName: AdapterMapDeleteThread
 */
public class AdapterMapDeleteThread extends Thread{
	
	final OfflineMapAdapter adapter;
	String mapName;
    public AdapterMapDeleteThread(OfflineMapAdapter adapter, String mapName) {
        super();
        this.adapter=adapter;
        this.mapName = mapName;
    }

	@Override
	public void run() {		
		DatabaseManager.getInstance(adapter.activity).deleteHDownlist(mapName);
		String mapFilename = DatabaseManager.getInstance(adapter.activity).getMapFilename(mapName);
		String fname = mapFilename + "-journal";
		File file = new File(Environment.getExternalStorageDirectory()+"/ienc/map/" + mapFilename );
        OfflineMapAdapter.deleteFile(file);
        File file2 = new File(Environment.getExternalStorageDirectory()+"/ienc/map/" + fname );
        OfflineMapAdapter.deleteFile(file2);
	}

}
