/*
 * Static helpers for the SQLite table "points", each opening its own database through
 * DatabaseHelper.create. Successful writes are mirrored into shared BaseApplication lists: insert
 * adds to pointList, deleteBatch adds to hiddenPoints and update adds to updatedPoints, while
 * delete touches no list. Each method catches its exceptions, prints them and returns false, or
 * for loadAll returns the rows read so far. Coordinates are stored as strings and parsed back when
 * loaded.
 */
package cn.caltevel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.caltevel.BaseApplication;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointStore {
	
	//插入
	public static boolean insert(Context context,MyPoint point){
		DatabaseHelper dbHelper = DatabaseHelper.create(context);
		boolean result = false;
		try {
			SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)dbHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", point.getTitle());
			contentValues.put("content", point.getContent());
			// The time column holds the current day as yyyy-MM-dd; update overwrites it, so it
			// records the day of the last write.
			String time = DateUtil.formatTime(new Date().getTime(), "yyyy-MM-dd");
			contentValues.put("time", time);
			contentValues.put("lat", String.valueOf(point.getLat()));
			contentValues.put("lng", String.valueOf(point.getLng()));
			contentValues.put("type", point.getType());
			// The point keeps the row id that insert returns, and delete, deleteBatch and update
			// later match rows on that id.
			point.set_id(sqLiteDatabase.insert("points", null, contentValues));
			point.setTime(time);
			result = true;
			// The point is added to BaseApplication.pointList only after the insert call
			// returns. An exception skips it.
			BaseApplication.pointList.add(point);
			sqLiteDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Deletes every listed point inside one transaction: if any delete throws, endTransaction runs
	 * without the success mark, so no row is removed and hiddenPoints stays unchanged. A null list
	 * returns false without a transaction, while an empty list returns true.
	 */
	public static boolean deleteBatch(Context context,List<MyPoint> points){
		DatabaseHelper dbHelper = DatabaseHelper.create(context);
		boolean result = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = (SQLiteDatabase)dbHelper.getWritableDatabase();
			if(points != null){
				sqLiteDatabase.beginTransaction();
				try {
					for(int i = 0 ; i < points.size() ; i++ ){
						long _id = points.get(i).get_id();
						sqLiteDatabase.delete("points", "_id=?", new String[]{_id + ""});
					}
					sqLiteDatabase.setTransactionSuccessful();
				} finally {
					sqLiteDatabase.endTransaction();
				}
				result = true;
				BaseApplication.hiddenPoints.addAll(points);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sqLiteDatabase != null){
				sqLiteDatabase.close();
			}
		}
		return result;
	}
	//删除
	public static boolean delete(Context context,MyPoint point){
		DatabaseHelper dbHelper = DatabaseHelper.create(context);
		boolean result = false;
		try {
			SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)dbHelper.getWritableDatabase();
			// A null point returns false after the database has been opened and closed.
			if(point == null){
				sqLiteDatabase.close();
				return false;
			}
			long _id = point.get_id();
			sqLiteDatabase.delete("points", "_id=?", new String[]{_id + ""});
			result = true;
			sqLiteDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//更新
	public static boolean update(Context context,MyPoint point){
		DatabaseHelper dbHelper = DatabaseHelper.create(context);
		boolean result = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = (SQLiteDatabase)dbHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", point.getTitle());
			contentValues.put("content", point.getContent());
			String time2 = DateUtil.formatTime(new Date().getTime(), "yyyy-MM-dd");
			contentValues.put("time", time2);
			contentValues.put("lat", String.valueOf(point.getLat()));
			contentValues.put("lng", String.valueOf(point.getLng()));
			contentValues.put("type", point.getType());
			// The row matched by the point's _id is rewritten with all fields; the point's time
			// and updatedPoints change only after the transaction ends without an exception.
			sqLiteDatabase.beginTransaction();
			try {
				sqLiteDatabase.update("points", contentValues, "_id=?", new String[]{point.get_id() + ""});
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
			result = true;
			point.setTime(time2);
			BaseApplication.updatedPoints.add(point);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sqLiteDatabase != null){
				sqLiteDatabase.close();
			}
		}
		return result;
	}
	
	
	public static List<MyPoint> loadAll(Context context){
		List<MyPoint> parkinfos = new ArrayList<MyPoint>();
		DatabaseHelper dbHelper = DatabaseHelper.create(context);
		try {
			SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)dbHelper.getReadableDatabase();
			// Columns are read by position, so this depends on the table order _id, title,
			// content, time, lat, lng, type.
			Cursor cursor = sqLiteDatabase.rawQuery("select * from points", null);
			if(cursor != null){
				while(cursor.moveToNext()){
					int _id = cursor.getInt(0);
					String title = cursor.getString(1);
					String content = cursor.getString(2);
					String time = cursor.getString(3);
					String lat = cursor.getString(4);
					String lng = cursor.getString(5);
					int type = cursor.getInt(6);
					double dlat = 0;
					double dlng = 0;
					// An unparsable coordinate leaves both values at 0 but still returns the
					// point.
					try {
						dlat = Double.parseDouble(lat);
						dlng = Double.parseDouble(lng);
					} catch (Exception e) {
						e.printStackTrace();
					}
					MyPoint point = new MyPoint();
					point.set_id(_id);
					point.setContent(content);
					point.setLat(dlat);
					point.setLng(dlng);
					point.setTime(time);
					point.setTitle(title);
					point.setType(type);
					
					parkinfos.add(point);
				}
				cursor.close();
				sqLiteDatabase.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parkinfos;
	}

}
