/*
 * Reads the metadata table of the map database named by the service's userName and copies its
 * bounds row into the download list entry for server.mapFileName. It then stops the service
 * whether or not the read succeeded.
 */
package cn.caltevel.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.caltevel.db.DatabaseManager;

public class MetadataLoadThread extends Thread{
	final SettingDownServer server;
		public MetadataLoadThread(SettingDownServer paramDownloadingServer) {
		this.server = paramDownloadingServer;
	}

	@Override
	public void run() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase
					.openDatabase(Environment.getExternalStorageDirectory()+"/ienc/map/"+server.userName, null,
							SQLiteDatabase.OPEN_READWRITE);
			cursor = db.rawQuery("select name,value from metadata ", null);
			while (cursor.moveToNext()){
				String tag=cursor.getString(0);
				String value=cursor.getString(1);
				String[] values=value.split(",");
				if(tag.equals("bounds")){
					// The comma-split parts go in the order 0, 2, 1, 3, so a value "1,2,3,4" is
					// passed as 1, 3, 2, 4.
					DatabaseManager.getInstance(server.context).updateHDownlistBounds(Double.parseDouble(values[0]), 
							Double.parseDouble(values[2]), 
							Double.parseDouble(values[1]), 
							Double.parseDouble(values[3]), 
							server.mapFileName);
				}
			}
		} catch (Exception e) {
			// A missing file, a bounds value with fewer than four parts, or a non-numeric part
			// ends up here and ends the loop.
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
			if(cursor!=null){
				cursor.close();
			}
		}
		server.stopSelf();
	}
	
}
