/*
 * Looks up one map tile by zoom, column and row. MapInfoDao lists the offline maps overlapping the
 * extent, and each map's SQLite file under external storage /ienc/map/<type>/<sdmc> is opened
 * read-only and queried in list order. The first row found returns its tile_data blob. A missing
 * file, an absent tile or an exception moves on to the next map, and null comes back if no map has
 * the tile.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.caltevel.db.MapInfoDao;
import cn.caltevel.entity.OffMapEntity;

import java.io.File;
import java.util.List;

public class MapTileFinder {

	public static byte[] findTileData(Context context, double xmin, double ymin, double xmax, double ymax, int zoom,
			int x, int y, SQLiteDatabase mapDatabase) {
		byte[] tileData = null;
		List<OffMapEntity> maps = MapInfoDao.getInstance(context).queryMapsInExtent(xmin, ymin, xmax, ymax,mapDatabase);
		for (int i = 0; i < maps.size(); i++) {
			OffMapEntity map = maps.get(i);
			File file = new File(Environment.getExternalStorageDirectory() + "/ienc/map/" + map.getType() + "/" + map.getSdmc());
			if (!file.exists())
				continue;
			SQLiteDatabase tileDatabase = null;
			Cursor cursor = null;
			try {
				tileDatabase = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/ienc/map/"
						+ map.getType() + "/" + map.getSdmc(), null, SQLiteDatabase.OPEN_READONLY);
				cursor = tileDatabase.rawQuery("select tile_data from tiles where zoom_level=? and tile_column=? and tile_row=?", new String[] { zoom + "", x + "", y + "" });
				// 当前地图文件没有该瓦片时继续查找下一个
				if (!cursor.moveToNext())
					continue;
				return cursor.getBlob(0);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The finally block closes the database and cursor on every exit, including the
				// early return and each continue.
				if (tileDatabase != null) {
					tileDatabase.close();
				}
				if (cursor != null)
					cursor.close();
			}

		}
		return tileData;
	}
}
