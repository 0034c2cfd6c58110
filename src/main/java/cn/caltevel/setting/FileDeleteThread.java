/*
 * Background removal of a downloaded map: deletes its HDownlist record, then looks up its file
 * name and deletes that file and its "-journal" companion under ienc/map on external storage.
 */
package cn.caltevel.setting;

import android.os.Environment;

import cn.caltevel.db.DatabaseManager;

import java.io.File;

public class FileDeleteThread extends Thread {
    final DownloadListAdapter adapter;
    String mapName = "";

    public FileDeleteThread(DownloadListAdapter adapter, String mapName) {
        this.adapter = adapter;
        this.mapName = mapName;
    }

    public void run() {
        DatabaseManager.getInstance(adapter.activity).deleteHDownlist(mapName);

        String fileName = DatabaseManager.getInstance(adapter.activity)
                .getMapFilename(mapName);
        String JournalFileName = fileName + "-journal";
        File file = new File(Environment.getExternalStorageDirectory()
                + "/ienc/map/" + fileName);
        File journalFile = new File(Environment.getExternalStorageDirectory()
                + "/ienc/map/" + JournalFileName);
        // Results of deleteFile are ignored; a missing file counts as success there.
        DownloadListAdapter.deleteFile(file);
        DownloadListAdapter.deleteFile(journalFile);

    }
}
