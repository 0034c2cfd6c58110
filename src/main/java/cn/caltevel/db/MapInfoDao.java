/*
 * Stores bookkeeping for offline maps, keyed by the lydm code, in three tables. download_map and
 * hdown_map hold a map name and version text, and map_scope holds each map's bounding box in
 * degrees. One shared instance, built with the first context passed in, opens a fresh writable
 * database per call and closes it in finally; these methods are synchronized on that instance.
 * Lookups fall back to a default instead of throwing: "0" for versions, an empty name, or an
 * unfilled entity. queryMapsInExtent instead works on a database the caller opened, and keeps maps
 * whose stored box meets a given extent.
 */
package cn.caltevel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.caltevel.entity.HavedownlistInfo;
import cn.caltevel.entity.MapScope;
import cn.caltevel.entity.OffMapEntity;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapInfoDao {
	private Context context ;
	/**
	 * Holds only the first context ever passed; later getInstance calls ignore their argument.
	 */
	private static  MapInfoDao instance = null;
	private MapInfoDao(Context context){
		this.context = context;
	}
	
	public static synchronized MapInfoDao getInstance(Context context){
		if(instance == null)
			instance = new MapInfoDao(context);
		return instance;
	}
	
	/**
	 * 打开数据库连接
	 * @return
	 */
	public SQLiteDatabase openDatabase(){
		// Returns null when opening fails. The methods below then throw on the null db inside
		// their try, print it, and return their default result.
		SQLiteDatabase db = null;
		try {
			DatabaseHelper helper= new DatabaseHelper(this.context);
			db=helper.getWritableDatabase();
		} catch (Exception e) {
		}
		return db;
	}
	
	/**
	 * 往download_map表中插入数据
	 * @param info 
	 */
	public synchronized void insertDownloadMap(HavedownlistInfo info){
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("insert into download_map(mapname, lydm ,verinform) values (?,?,?)", new Object[]{info.getMapname(),info.getLydm(),info.getVerinform()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
		}
	}
	
	/**
	 * 根据lydm删除download_map一条数据
	 * @param lydm
	 */
	public synchronized void deleteDownloadMap(String lydm){
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("download_map", "lydm=?", new String[]{lydm});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
		}
	}
	
	/**
	 * 查询该lydm下的版本信息
	 * @param lydm
	 * @return
	 */
	public synchronized String getDownVersion(String lydm){
		SQLiteDatabase db = openDatabase();
		String verinform = "0";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select verinform from download_map where lydm=?", new String[]{lydm});
			// When several rows share the lydm, the last one read wins; with no match, "0" is
			// returned.
			while(cursor.moveToNext()){
				verinform = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
			if(cursor != null)
				cursor.close();
		}
		return verinform;
	}
	
	/**
	 * 根据lydm查询一条download_map记录
	 * @param lydm
	 * @return
	 */
	public synchronized HavedownlistInfo queryDownloadInfo(String lydm){
		// Created up front, so a missing lydm yields an entity with no fields set rather than
		// null.
		HavedownlistInfo info = new HavedownlistInfo();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select mapname ,lydm ,verinform from download_map where lydm=?", new String[]{lydm});
			while(cursor.moveToNext()){
				info.setMapname(cursor.getString(0));
				info.setLydm(cursor.getString(1));
				info.setVerinform(cursor.getString(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
			if(cursor != null)
				cursor.close();
		}
		return info;
	}
	
	/**
	 * 根据lydm查询download_map中的地图名称
	 * @param lydm
	 * @return
	 */
	public synchronized String getFileName(String lydm){
		// Stays empty when no row matches or the query fails.
		String mapName = new String();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select mapname from download_map where lydm=?", new String[]{lydm});
			while(cursor.moveToNext()){
				mapName = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
			if(cursor != null)
				cursor.close();
		}
		return mapName;
	}
	
	/**
	 * 往hdown_map表中插入数据
	 * @param info
	 */
	public synchronized void insertHdownMap(HavedownlistInfo info){
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("insert into hdown_map(mapname,lydm ,verinform) values (?,?,?)", new Object[]{info.getMapname(),info.getLydm(),info.getVerinform()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
		}
	}
	
	/**
	 * 根据lydm删除hdown_map一条数据
	 * @param lydm
	 */
	public synchronized void deleteHdownMap(String lydm){
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("hdown_map", "lydm=?", new String[]{lydm});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
		}
	}
	
	/**
	 * 查询该lydm下的版本信息
	 * @param lydm
	 * @return
	 */
	public synchronized String getVersion(String lydm){
		SQLiteDatabase db = openDatabase();
		// Same contract as getDownVersion: "0" on no match or failure.
		String verinform = "0";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select verinform from hdown_map where lydm=?", new String[]{lydm});
			while(cursor.moveToNext()){
				verinform = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
			if(cursor != null)
				cursor.close();
		}
		return verinform;
	}
	
	/**
	 * 往map_scope表中插入数据
	 * @param scopes
	 */
	public synchronized void saveScopes(List<MapScope> scopes){
		SQLiteDatabase db = openDatabase();
		 
		try {
			// Each scope is inserted on its own with no transaction, so an exception partway
			// through keeps the rows already written and drops the rest.
			for(MapScope scope : scopes){
				// 将地图区域的3857坐标转换为4326坐标存进数据库
				Envelope sourceEnv = new Envelope(scope.getXmin(),scope.getYmin(),scope.getXmax(),scope.getYmax());
				// 102100 is the Esri code for Web Mercator, the same projection as 3857.
				SpatialReference sr3857 = SpatialReference.create(102100);
				SpatialReference sr4326=SpatialReference.create(4326);
				Envelope targetEnv= (Envelope)GeometryEngine.project(sourceEnv, sr3857, sr4326);
				
				
				// lydm is filled from scope.getType(), the key that deleteMapScope and hasMapScope
				// later match on.
				db.execSQL("insert into map_scope(mapname ,lydm ,Xmin ,Xmax ,Ymin ,Ymax) values (?,?,?,?,?,?)", 
						new Object[]{scope.getSdmc(),scope.getType(),targetEnv.getXMin(),targetEnv.getXMax(),targetEnv.getYMin(),targetEnv.getYMax()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
		}
	}
	
	/**
	 * 根据lydm删除map_scope数据
	 * @param lydm
	 */
	public synchronized void deleteMapScope(String lydm){
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("map_scope", "lydm=?", new String[]{lydm});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
		}
	}
	
	/**
	 * 表中是否存在该lydm的数据
	 * @param lydm
	 * @return
	 */
	public synchronized boolean hasMapScope(String lydm){
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		// Stays -1 if the query fails, which reports false, just as a count of 0 does.
		int count = -1;
		try {
			cursor = db.rawQuery("select count(*) from map_scope where lydm=?", new String[]{lydm});
			count = cursor.moveToNext() ? cursor.getInt(0) : -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.close();
			if(cursor != null)
				cursor.close();
		}
		return count>0?true:false;
	}
	
	/**
	 * 查询map_scope表中矩形范围的数据
	 * @param minX
	 * @param maxX
	 * @param minY
	 * @param maxY
	 * @param db
	 * @return
	 */
	public List<OffMapEntity> queryMapsInExtent(double minX, double maxX, double minY, double maxY,SQLiteDatabase db){
		// Uses the caller's open db and leaves it open, closing only its own cursor; unlike the
		// other methods it is not synchronized. Every map_scope row is read and filtered here, not
		// in SQL, so the extent must be in the same degrees that saveScopes stored.
		List<OffMapEntity> maps = new ArrayList<OffMapEntity>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select mapname,lydm,Xmin,Xmax,Ymin,Ymax from map_scope ",
					new String[]{});
			if (cursor!= null){
				while(cursor.moveToNext()){
					OffMapEntity entity = new OffMapEntity();
					double xMin = cursor.getDouble(2);
					double xMax = cursor.getDouble(3);
					double yMin = cursor.getDouble(4);
					double yMax = cursor.getDouble(5);
					
					// Rect2 takes ymin, ymax, xmax, xmin in that order. If any min is not below
					// its max, it prints a message and leaves all four fields at 0.0.
					Rect2 mapRect = new Rect2(yMin, yMax, xMax, xMin);
					Rect2 extentRect = new Rect2(minY, maxY, maxX, minX);
					// A map that strictly contains the extent, or lies strictly inside it, is
					// kept through intersects.
					if(intersects(mapRect, extentRect) || overlapsByCenter(mapRect, extentRect)){
						entity.setSdmc(cursor.getString(0));
						entity.setType(cursor.getString(1));
						maps.add(entity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return maps;
	}
	/**
	 * Returns true when one rectangle is wider and the other taller (a cross), and false when the
	 * rectangles are separated on either axis. Everything else counts as intersecting.
	 */
	boolean intersects(Rect2 rect1,Rect2 rect2) {
		if(rect1.minX<rect2.minX && rect1.maxX>rect2.maxX 
				&& rect1.maxY<rect2.maxY && rect1.minY>rect2.minY)
			return true;
		if(rect2.minX<rect1.minX && rect2.maxX>rect1.maxX 
				&& rect2.maxY<rect1.maxY && rect2.minY>rect1.minY)
			return true;
		// Example: rect1 X 0..1 against rect2 X 2..3 gives 1<2, so the result is false whatever
		// the Y ranges are.
		if(rect1.maxX<rect2.minX || rect1.minX>rect2.maxX || rect1.maxY<rect2.minY || rect1.minY>rect2.maxY)
			return false;
		return true;
	}
	
	/**
	 * Compares the distance between centers with the sum of half-sizes on each axis, and is true
	 * when both axes are within their sums. Example: minY..maxY spans 0..2 and 1..5 give centers 1
	 * and 3, a gap of 2, and a half-size sum of 1+2=3, so that axis is within its sum.
	 */
	boolean overlapsByCenter(Rect2 rect1, Rect2 rect2) {
        // Despite the names, x1 and x2 are Y centers and y1 and y2 are X centers. width and height
        // pair with them the same way, so each axis is still compared with its own half-size sum.
        double x1 = (rect1.minY + rect1.maxY) / 2;
        double y1 = (rect1.maxX + rect1.minX) / 2;
        double x2 = (rect2.minY + rect2.maxY) / 2;
        double y2 = (rect2.maxX + rect2.minX) / 2;

        double width = ((rect1.maxY - rect1.minY) / 2) + ((rect2.maxY - rect2.minY) / 2);
        double height = ((rect1.maxX - rect1.minX) / 2) + ((rect2.maxX - rect2.minX) / 2);

        // The cross shape is rejected here, but intersects already accepts it, so the caller still
        // keeps such a map.
        if(rect1.minX<rect2.minX && rect1.maxX>rect2.maxX 
				&& rect1.maxY<rect2.maxY && rect1.minY>rect2.minY)
			return false;
		if(rect2.minX<rect1.minX && rect2.maxX>rect1.maxX 
				&& rect2.maxY<rect1.maxY && rect2.minY>rect1.minY)
			return false;
        
        // The strict < means rectangles that only touch on an edge fail here. For example, Y spans
        // 0..2 and 2..4 give a gap of 2, which equals the half-size sum of 1+1=2.
        if (Math.abs(x1 - x2) < width && Math.abs(y1 - y2) < height)
            return true;
        else
            return false;
    }
}
