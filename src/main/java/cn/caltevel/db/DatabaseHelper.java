/*
 * Defines and migrates the app's local SQLite database. The helper is fixed at schema version 4.
 * On first open it builds every table in one pass, and on upgrade it walks older databases forward
 * one step at a time. The open methods are overridden so that a failure to open is printed and
 * handed to the caller as a null database instead of being thrown.
 */
package cn.caltevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * Builds a fresh helper on every call and caches nothing, so each caller gets its own instance
	 * over the same database file.
	 */
	public static DatabaseHelper create(Context context) {
		DatabaseHelper db = new DatabaseHelper(context);
		return db;
	}
	
	public DatabaseHelper(Context context) {
		// Raising the 4 makes Android run onUpgrade on existing installs. onCreate must then also
		// match the newest schema, because fresh installs skip onUpgrade entirely.
		super(context, "ienc.db", null, 4);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when no database file exists yet. It creates the version-4 shape directly,
		// including points.type and points.mark, so no upgrade step follows.
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, "
				+ "thread_id integer, start_pos integer, end_pos integer, " + "compelete_size integer,url char)");
		
		db.execSQL("create table hdownload_list(_id " +
				"integer PRIMARY KEY AUTOINCREMENT," +
				"url char,time text,filename char,filesize char,Xmin double,Xmax double,Ymin double,Ymax double)");
		
		db.execSQL("create table down_list(_id integer PRIMARY KEY AUTOINCREMENT," +
				"channelname char" +
				",downloadlink text,time text,filesize char,filename char)");
		
		db.execSQL("create table map(_id integer primary key autoincrement,level integer,col integer,row integer,image blob,tile_id text,channelname text)");
		db.execSQL("create table map_ld(_id integer primary key autoincrement,level integer,col integer,row integer,image blob)");
		db.execSQL("create table maplist(_id integer primary key autoincrement,channelname char,filesize integer,information integer,filename char,downloadlink text,time text)");
		db.execSQL("create table focus(_id integer primary key autoincrement,swzmc text)");
		db.execSQL("create table navigation(_id integer primary key autoincrement,hbbm text,wd double,hbzwmc text" +
				",jd double,bz text,hbtf text,hbid text,hbxz text,hbzl text,fjlx text,dz text,dys text,tjsj text,ABDM text," +
				"SZWZDM text)");
		db.execSQL("create table points(_id integer primary key autoincrement,title text,content text,time text,lat text,lng text, " +
				"type integer default 1, mark text)");
		db.execSQL("create table if not exists map_scope(_id integer primary key autoincrement,mapname text,lydm text,Xmin double,Xmax double,Ymin double,Ymax double)");
		db.execSQL("create table if not exists hdown_map(_id integer primary key autoincrement,mapname text,lydm text,verinform text)");
		db.execSQL("create table if not exists download_map(_id integer primary key autoincrement,mapname text,lydm text,verinform text)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The blocks are not else-branches, so a database at version 1 passes through all three in
		// order: points is first created without type and mark, then gains them in the version-4
		// block.
		if(oldVersion < 2){
			// Each step has its own try, so a failed statement is printed and the later steps
			// still run.
			try {
				db.execSQL("create table if not exists points(_id integer primary key autoincrement,title text,content text,time text,lat text,lng text)");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 3){
			try {
				// 'if not exists' lets a table that is already present be skipped without an
				// error.
				db.execSQL("create table if not exists map_scope(_id integer primary key autoincrement,mapname text,lydm text,Xmin double,Xmax double,Ymin double,Ymax double)");
				db.execSQL("create table if not exists hdown_map(_id integer primary key autoincrement,mapname text,lydm text,verinform text)");
				db.execSQL("create table if not exists download_map(_id integer primary key autoincrement,mapname text,lydm text,verinform text)");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 4){
			try {
				// On a database that already has type, this ALTER throws and is caught, and the
				// mark ALTER in the same try is then skipped.
				db.execSQL("ALTER TABLE points ADD COLUMN type integer default 1");
				db.execSQL("ALTER TABLE points ADD COLUMN mark text");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 打开失败时返回null
	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			db= super.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
	// 打开失败时返回null
	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db= super.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

}
