/*
 * Keeps the user's set of followed water stations in the focus table, keyed by the station name
 * from getSWZMC. All four methods are static and synchronized on the class, build a new helper per
 * call and close the database before returning. addFocus and removeFocus can announce a change
 * through the content resolver on focusUri, so observers of that URI can refresh. The table has no
 * unique constraint: adding a name twice stores two rows, isFocused still reports true, and one
 * removeFocus deletes both.
 */
package cn.caltevel.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.caltevel.entity.WaterStation;

public class FocusDao {
	private static final UriMatcher uriMatcher;
	/**
	 * Observers register on this URI, and it is the only URI the class passes to notifyChange.
	 */
	public static final Uri focusUri=Uri.parse("content://cn.caltevel/focus");
	
	static{
		uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("cn.caltevel", "focus", 1);
	}
	public static synchronized boolean isFocused(WaterStation station,Context context) {
		boolean isFocused=false;
		DatabaseHelper helper=DatabaseHelper.create(context);
		SQLiteDatabase db;
		String name=station.getSWZMC();
		// A null name returns false without opening the database.
		if(name!=null){
			try {
				db=helper.getReadableDatabase();
				Cursor cursor=db.rawQuery("select * from focus where swzmc=?", new String[]{name});
				if(cursor!=null){
					
					// Any matching row, however many, counts as followed.
					if((cursor.getCount()>0))
						isFocused=true;
				cursor.close();
				db.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			return isFocused;
	}
	
	public static synchronized boolean addFocus(WaterStation station,Context context){
		boolean isAdded=false;
		try {
			DatabaseHelper helper=DatabaseHelper.create(context);
			String name=station.getSWZMC();
			SQLiteDatabase db=null;
			// With a null name, db stays null and isAdded stays false.
			if(name!=null){
				db=helper.getWritableDatabase();
				ContentValues values=new ContentValues();
				values.put("swzmc", name);
				db.insert("focus", null, values);
				// Set as soon as insert returns, whatever row id it reports.
				isAdded=true;
				context.getContentResolver().notifyChange(focusUri, null);
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isAdded;
	}
	
	public static synchronized boolean removeFocus(WaterStation station,Context context,boolean shouldNotify){
		boolean isDeleted=false;
		try {
			DatabaseHelper helper=DatabaseHelper.create(context);
			String name=station.getSWZMC();
			SQLiteDatabase db=null;
			if(name!=null){
			db=helper.getWritableDatabase();
			db.delete("focus", "swzmc=?", new String[]{name});
				isDeleted=true;
					
				// With false, observers of focusUri are not told of this removal.
				if(shouldNotify){
					context.getContentResolver().notifyChange(focusUri, null);
				}
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}
	
	public static synchronized String getFocusNames(Context context){
		String names="";
		try {
			DatabaseHelper helper=DatabaseHelper.create(context);
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from focus",null);
		if(cursor!=null){
			StringBuilder focusName=new StringBuilder();
			while(cursor.moveToNext()){
				// Column 1 is swzmc. Rows A and B build "'A','B',", and the trailing comma is then
				// cut to give "'A','B'". An empty table leaves "".
				focusName.append("'"+cursor.getString(1)+"',");
			}
			names=focusName.toString();
			// 去掉末尾的逗号
			if(names.length()>1)
				names=(names.subSequence(0, names.length()-1)).toString();
			cursor.close();
			db.close();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return names;
	}
}
