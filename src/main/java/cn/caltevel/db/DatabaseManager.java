/*
 * Provides the app's SQLite access through one shared instance, over the download_info,
 * hdownload_list, maplist, down_list, navigation, map and map_ld tables. Most methods open a
 * writable database through openDatabase, run one statement or query, and close the connection in
 * finally, so that connection ends with the call. Methods that take an SQLiteDatabase let a caller
 * run several maplist or navigation calls on one connection. Errors are printed and swallowed, so
 * callers get a default result (empty list, empty string, zero or a fixed boolean) rather than an
 * exception. Most methods are synchronized on the single instance, so those calls run one at a
 * time.
 */
package cn.caltevel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.caltevel.entity.Displaylist;
import cn.caltevel.entity.Downlist;
import cn.caltevel.entity.DownloadInfo;
import cn.caltevel.entity.HDownlist;
import cn.caltevel.entity.Navigation;

import com.esri.core.geometry.Envelope;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
	/**
	 * Created lazily by getInstance and then reused, so the Context stored below is the one from
	 * the first call.
	 */
	private static DatabaseManager instance = null;
	private Context context;

	private DatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build two
	 * instances. The context argument only matters on the first call; later calls return the
	 * existing instance unchanged.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	/**
	 * Builds a new DatabaseHelper on each call and returns its writable database, or null if
	 * opening throws. The caller owns the returned handle and must close it.
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {

			db = new DatabaseHelper(context).getWritableDatabase();

		} catch (Exception e) {

		}
		return db;
	}

	/**
	 * Returns true only when the query succeeds and finds zero rows for url. Any exception falls
	 * through to the false at the end, including the one thrown when openDatabase returned null.
	 */
	public synchronized boolean hasNoDownloadInfo(String url) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			// Starting at -1 rather than 0 means a cursor with no row yields false, not true.
			int count = -1;
			cursor = db.rawQuery(
					"select count(*)  from download_info where url=?",
					new String[] { url });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			// Example: no rows for url gives 0 and returns true; three thread rows give 3 and
			// return false.
			return count == 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Inserts one row per DownloadInfo without a transaction. If one insert throws, earlier rows
	 * stay and the rest are skipped. An empty list opens and closes the database without writing.
	 */
	public synchronized void insertDownloadInfos(List<DownloadInfo> downloadInfos) {
		SQLiteDatabase db = openDatabase();
		try {
			for (DownloadInfo info : downloadInfos) {
				db.execSQL(
						"insert into download_info(thread_id,start_pos, end_pos,compelete_size,url) values (?,?,?,?,?)",
						new Object[] { info.getThreadId(), info.getStartPos(),
								info.getEndPos(), info.getCompeleteSize(),
								info.getUrl() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Each matching row becomes a DownloadInfo, with columns taken in select order: thread id,
	 * start, end, completed size, url. After an error, the rows read so far are still returned.
	 */
	public synchronized List<DownloadInfo> queryDownloadInfos(String url) {
		List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select thread_id, start_pos, end_pos,compelete_size,url from download_info where url=?",
					new String[] { url });
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo(cursor.getInt(0),
						cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getString(4));
				downloadInfos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadInfos;
	}

	/**
	 * Sets compelete_size to pos on the row matching both threadId and url. The array follows the
	 * placeholder order, so pos comes first.
	 */
	public synchronized void updateCompleteSize(int threadId, int pos, String url) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL(
					"update download_info set compelete_size=? where thread_id=? and url=?",
					new Object[] { pos, threadId, url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Removes every download_info row for url, that is, all thread records of that download.
	 */
	public synchronized void delete(String url) {
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("download_info", "url=?", new String[] { url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Same count check as hasNoDownloadInfo, but over hdownload_list. Here an exception returns
	 * true, and an empty cursor leaves count at -1, which is not above 0, so it also returns true.
	 */
	public synchronized boolean hasNoHDownlist(String urlstring) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			int count = -1;
			cursor = db.rawQuery(
					"select count(*)  from hdownload_list where url=?",
					new String[] { urlstring });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			return count > 0 ? false : true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Appends one hdownload_list row per entry, with no duplicate check on url and no transaction.
	 */
	public synchronized void insertHDownlists(List<HDownlist> hdownlists) {
		SQLiteDatabase db = openDatabase();
		try {
			for (HDownlist hdownlist : hdownlists) {
				db.execSQL(
						"insert into hdownload_list(url,time,filename,filesize) values (?,?,?,?)",
						new Object[] { hdownlist.getUrlstring(),
								hdownlist.getTime(), hdownlist.getFilename(),
								hdownlist.getFilesize() });

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Reads only the url column and passes null for the other three constructor arguments, so the
	 * returned objects carry no time, filename or size.
	 */
	public synchronized List<HDownlist> queryHDownlists() {
		List<HDownlist> hdownlists = new ArrayList<HDownlist>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select url from hdownload_list",
					null);
			while (cursor.moveToNext()) {
				HDownlist hdownlist = new HDownlist(null, cursor.getString(0),
						null, null);
				hdownlists.add(hdownlist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return hdownlists;
	}

	public synchronized void deleteHDownlist(String url) {
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("hdownload_list", "url=?", new String[] { url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * A db passed in is used as is and not closed, so a caller can run several maplist calls on
	 * one connection and close it afterwards. A database opened here because db was null is
	 * closed before returning.
	 */
	public synchronized void clearMapList(SQLiteDatabase db) {
		boolean opened = false;
		if (db == null) {
			db = openDatabase();
			opened = true;
		}
		try {
			db.execSQL("delete from maplist");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (opened && db != null) {
				db.close();
			}
		}

	}

	/**
	 * Appends one maplist row per Downlist with no check for an existing channelname, so inserting
	 * the same list twice duplicates rows. A db that is passed in is handled as in clearMapList.
	 */
	public synchronized void insertDownlists(List<Downlist> downlists,
			SQLiteDatabase db) {
		boolean opened = false;
		if (db == null) {
			db = openDatabase();
			opened = true;
		}
		try {
			for (Downlist downlist : downlists) {
				db.execSQL(
						"insert into maplist(channelname,filesize,information,filename,downloadlink,time) values (?,?,?,?,?,?)",
						new Object[] { downlist.getChannelname(),
								downlist.getFilesize(),
								downlist.getInformation(),
								downlist.getFilename(),
								downlist.getDownloadlink(), downlist.getTime() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (opened && db != null) {
				db.close();
			}
		}
	}

	/**
	 * Inserts every group into maplist in list order. Each group has its own try, so an exception
	 * stops only the rest of that group. Example: with three groups and a failing row in the
	 * second, groups one and three are fully inserted.
	 */
	public synchronized void insertDownlistGroups(
			ArrayList<List<Downlist>> downlistss, SQLiteDatabase db) {
		if (db == null) {
			db = openDatabase();
		}
		for (int i = 0; i < downlistss.size(); i++) {
			List<Downlist> downlists = new ArrayList<Downlist>();
			downlists = downlistss.get(i);
			try {
				for (Downlist downlist : downlists) {
					db.execSQL(
							"insert into maplist(channelname,filesize,information,filename,downloadlink,time) values (?,?,?,?,?,?)",
							new Object[] { downlist.getChannelname(),
									downlist.getFilesize(),
									downlist.getInformation(),
									downlist.getFilename(),
									downlist.getDownloadlink(),
									downlist.getTime() });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Returns (filesize, channelname) pairs for maplist rows whose information column equals the
	 * argument. filesize is read with getInt.
	 */
	public synchronized List<Displaylist> queryDisplaylists(String information) {
		List<Displaylist> displaylists = new ArrayList<Displaylist>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select filesize, channelname from maplist where information=?",
							new String[] { information });
			while (cursor.moveToNext()) {
				Displaylist displaylist = new Displaylist(cursor.getInt(0),
						cursor.getString(1));
				displaylists.add(displaylist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return displaylists;
	}

	/**
	 * Walks every match and keeps the last row's filesize, read as an int and widened to float.
	 * Returns 0 when no row matches or the query fails.
	 */
	public synchronized float getHDownlistFileSize(String urlstring) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		float filesize = 0;
		try {
			cursor = db.rawQuery(
					"select filesize from hdownload_list where url=?",
					new String[] { urlstring });
			while (cursor.moveToNext()) {
				filesize = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return filesize;
	}

	/**
	 * Follows the same last-row and zero-default rule as getHDownlistFileSize, over maplist keyed
	 * by channelname.
	 */
	public synchronized float getMapFileSize(String channelname) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		float filesize = 0;
		try {
			cursor = db.rawQuery(
					"select filesize from maplist where channelname=?",
					new String[] { channelname });
			while (cursor.moveToNext()) {
				filesize = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return filesize;
	}

	/**
	 * Reads down_list, not maplist. Returns the link of the last matching row, or an empty string
	 * when nothing matches or the query fails.
	 */
	public synchronized String getDownloadLinkByChannel(String channelname) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String downloadlink = new String();
		try {
			cursor = db.rawQuery(
					"select downloadlink from down_list where channelname=?",
					new String[] { channelname });
			while (cursor.moveToNext()) {
				downloadlink = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadlink;
	}

	/**
	 * The maplist counterpart of getDownloadLinkByChannel, with the same last-row rule and
	 * empty-string default.
	 */
	public synchronized String getMapDownloadLink(String channelname) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String downloadlink = new String();
		try {
			cursor = db.rawQuery(
					"select downloadlink from maplist where channelname=?",
					new String[] { channelname });
			while (cursor.moveToNext()) {
				downloadlink = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadlink;
	}

	/**
	 * Returns the time text of the last hdownload_list row for urlstring, or an empty string if
	 * there is none.
	 */
	public synchronized String getHDownlistTime(String urlstring) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String dbtime = new String();
		try {
			cursor = db.rawQuery(
					"select time from hdownload_list where url=?",
					new String[] { urlstring });
			while (cursor.moveToNext()) {
				dbtime = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return dbtime;
	}

	/**
	 * Returns the time of the last maplist row for channelname, or an empty string.
	 */
	public synchronized String getMapTime(String channelname) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String dbtime = new String();
		try {
			cursor = db.rawQuery(
					"select time from maplist where channelname=?",
					new String[] { channelname });
			while (cursor.moveToNext()) {
				dbtime = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return dbtime;
	}

	/**
	 * Flattens each matching row into four consecutive strings: link, time, filesize, filename.
	 * Two matching rows give eight entries, and indexes 0 to 3 belong to the first row.
	 */
	public synchronized ArrayList<String> queryMapDetails(String channelname) {
		ArrayList<String> detaillist = new ArrayList<String>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select downloadlink,time,filesize,filename from maplist where channelname=?",
							new String[] { channelname });
			while (cursor.moveToNext()) {

				detaillist.add(cursor.getString(0));
				detaillist.add(cursor.getString(1));
				// filesize goes through getDouble before string concatenation, so a stored 12
				// appears as "12.0".
				detaillist.add(cursor.getDouble(2) + "");
				detaillist.add(cursor.getString(3));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return detaillist;
	}

	/**
	 * Adds a down_list row, binding the boxed filesize as given. Nothing stops a second row for
	 * the same channelname; the down_list getters then return the last row read.
	 */
	public synchronized void insertDownList(String channelname,
			String downloadlink, String time, Double filesize, String filename) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL(
					"insert into down_list(channelname,downloadlink,time,filesize,filename) values (?,?,?,?,?)",
					new Object[] { channelname, downloadlink, time, filesize,
							filename });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Reverse lookup of maplist by download link. It returns the channel of the last matching row,
	 * or an empty string.
	 */
	public synchronized String getChannelNameByLink(String downloadlink) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String channelname = new String();
		try {
			cursor = db.rawQuery(
					"select channelname from maplist where downloadlink=?",
					new String[] { downloadlink });
			while (cursor.moveToNext()) {
				channelname = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return channelname;
	}

	/**
	 * Returns the time of the last down_list row for channelname, or an empty string.
	 */
	public synchronized String getDownListTime(String channelname) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String dbtime = new String();
		try {
			cursor = db.rawQuery(
					"select time from down_list where channelname=?",
					new String[] { channelname });
			while (cursor.moveToNext()) {
				dbtime = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return dbtime;
	}

	/**
	 * Writes the four bound values to every hdownload_list row with this url. The array binds to
	 * the placeholders strictly by position.
	 */
	public synchronized void updateHDownlistBounds(double xMin, double yMin,
			double xMax, double yMax, String url) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL(
					"update hdownload_list set Xmin=?,Xmax=? ,Ymin=? ,Ymax=? where url=?",
					new Object[] { xMin, yMin, xMax, yMax, url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (null != null) {
				((Cursor)null).close();
			}

		}

	}

	/**
	 * Joins the four columns in select order (Xmin, Xmax, Ymin, Ymax) with a comma after each. For
	 * example, stored 1, 2, 3, 4 give "1.0,2.0,3.0,4.0,", with a trailing comma. The result is an
	 * empty string when no row matches.
	 */
	public synchronized String getHDownlistBounds(String urlstring) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String extent = new String();
		try {
			cursor = db
					.rawQuery(
							"select Xmin ,Xmax ,Ymin ,Ymax  from hdownload_list where url=?",
							new String[] { urlstring });

			while (cursor.moveToNext()) {
				double x1 = cursor.getDouble(0);
				double y1 = cursor.getDouble(1);
				double x2 = cursor.getDouble(2);
				double y2 = cursor.getDouble(3);
				extent = x1 + "," + y1 + "," + x2 + "," + y2 + ",";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}
		return extent;
	}

	/**
	 * Returns the filename of the last down_list row for channelname, or an empty string.
	 */
	public synchronized String getDownListFilename(String channelname) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String filename = new String();
		try {
			cursor = db.rawQuery(
					"select filename from down_list where channelname=?",
					new String[] { channelname });
			while (cursor.moveToNext()) {
				filename = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return filename;
	}

	/**
	 * Returns the filename of the last maplist row for channelname, or an empty string.
	 */
	public synchronized String getMapFilename(String channelname) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String filename = new String();
		try {
			cursor = db.rawQuery(
					"select filename from maplist where channelname=?",
					new String[] { channelname });
			while (cursor.moveToNext()) {
				filename = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return filename;
	}

	/**
	 * Rewrites every non-key column of the maplist rows whose channelname matches each Downlist. A
	 * Downlist with no existing row changes nothing, so callers use hasMapChannel to choose
	 * between this and insertDownlists.
	 */
	public synchronized void updateMapList(List<Downlist> downlists,
			SQLiteDatabase db) {
		boolean opened = false;
		if (db == null) {
			db = openDatabase();
			opened = true;
		}
		try {
			for (Downlist downlist : downlists) {
				db.execSQL(
						"update maplist set filesize=?,information=?,filename=?,downloadlink=?,time=? where channelname=?",
						new Object[] { downlist.getFilesize(),
								downlist.getInformation(),
								downlist.getFilename(),
								downlist.getDownloadlink(), downlist.getTime(),
								downlist.getChannelname() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (opened && db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns true only for a successful count above zero. A caller's db is left open, as in
	 * clearMapList.
	 */
	public synchronized boolean hasMapChannel(String channelname,
			SQLiteDatabase db) {
		boolean opened = false;
		if (db == null) {
			db = openDatabase();
			opened = true;
		}
		Cursor cursor = null;
		try {
			int count = -1;
			cursor = db.rawQuery(
					"select count(*)  from maplist where channelname=?",
					new String[] { channelname });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			return count > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database, so it never outlives its connection.
			if (cursor != null) {
				cursor.close();
			}
			if (opened && db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * Returns every channelname in maplist in cursor order, duplicates included.
	 */
	public synchronized List<String> getMapChannelNames() {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		List<String> channelnames = new ArrayList<String>();
		try {
			cursor = db.rawQuery("select channelname  from maplist", null);
			while (cursor.moveToNext()) {
				channelnames.add(cursor.getString(0));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return channelnames;
	}

	/**
	 * Removes all down_list rows for channelname.
	 */
	public synchronized void deleteDownList(String channelname) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("delete from down_list where channelname=?",
					new Object[] { channelname });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Empties map, navigation and map_ld in that order without a transaction. If one delete
	 * throws, the later tables stay untouched.
	 */
	public synchronized void clearMapTables() {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("delete from map");
			db.execSQL("delete from navigation");
			db.execSQL("delete from map_ld");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Empties hdownload_list completely.
	 */
	public synchronized void clearHDownlistTable() {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("delete from hdownload_list");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Looks up maplist by filename and returns the channel of the last matching row, or an empty
	 * string.
	 */
	public synchronized String getChannelNameByFilename(String filename) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		String channelname = new String();
		try {
			cursor = db
					.rawQuery(
							"select  channelname from maplist  where filename=?",
							new String[] { filename });
			while (cursor.moveToNext()) {
				channelname = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return channelname;
	}

	/**
	 * Upserts each Navigation keyed by hbbm on one connection, which it shares with hasNavigation.
	 * That nested call is allowed even though both methods are synchronized, because Java monitors
	 * are reentrant.
	 */
	public synchronized void saveNavigations(List<Navigation> navigations) {
		SQLiteDatabase db = openDatabase();
		try {
			for (Navigation navigation : navigations) {
				String hbbm = navigation.getHBBM();
				// The update branch leaves hbid as stored; only a new row takes hbid from the
				// Navigation.
				if (hasNavigation(hbbm, db)) {

					db.execSQL(
							"update navigation set hbbm=? ,wd=? ,hbzwmc=? ,jd=? ,bz=? ,hbtf=?  ,hbzl=? ,fjlx=? ,dz=? ,dys=? ,tjsj=?,ABDM=?,SZWZDM=? where hbbm=? ",
							new Object[] { navigation.getHBBM(),
									navigation.getWD(), navigation.getHBZWMC(),
									navigation.getJD(), navigation.getBZ(),
									navigation.getHBTF(), navigation.getHBZL(),
									navigation.getFJLX(), navigation.getDZ(),
									navigation.getDYS(), navigation.getTJSJ(),
									navigation.getABDM(),
									navigation.getSZWZDM(), hbbm });
				} else {
					db.execSQL(
							"insert into navigation(hbbm ,wd ,hbzwmc ,jd ,bz ,hbtf ,hbid ,hbzl ,fjlx ,dz ,dys ,tjsj,ABDM,SZWZDM) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { navigation.getHBBM(),
									navigation.getWD(), navigation.getHBZWMC(),
									navigation.getJD(), navigation.getBZ(),
									navigation.getHBTF(), navigation.getHBID(),
									navigation.getHBZL(), navigation.getFJLX(),
									navigation.getDZ(), navigation.getDYS(),
									navigation.getTJSJ(),
									navigation.getABDM(),
									navigation.getSZWZDM() });
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Selects navigation rows strictly inside the envelope, with jd compared against x and wd
	 * against y, so points on the border are excluded. The bounds are bound as strings built by
	 * concatenation.
	 */
	public List<Navigation> queryNavigationsInEnvelope(Envelope env) {
		List<Navigation> navigations = new ArrayList<Navigation>();
		SQLiteDatabase db = openDatabase();
		double minx = env.getXMin();
		double miny = env.getYMin();
		double maxx = env.getXMax();
		double maxy = env.getYMax();

		Cursor cursor = db
				.rawQuery(
						"select * from navigation where jd < ? and jd > ? and wd > ? and wd < ?",
						new String[] { "" + maxx, "" + minx, "" + miny,
								"" + maxy });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Navigation navigation = new Navigation();

				// The indexes depend on the table's column order because the query uses select *.
				// Columns 0 and 8 are not read.
				String hbbm = cursor.getString(1);
				double wd = cursor.getDouble(2);
				String hbzwmc = cursor.getString(3);
				double jd = cursor.getDouble(4);
				String bz = cursor.getString(5);
				String hbtf = cursor.getString(6);
				String hbid = cursor.getString(7);

				String hbzl = cursor.getString(9);
				String fjlx = cursor.getString(10);
				String dz = cursor.getString(11);
				String dys = cursor.getString(12);
				String tjsj = cursor.getString(13);
				String abdm=cursor.getString(14);
				String szwzdm=cursor.getString(15);
				navigation.setBZ(bz);
				navigation.setDYS(dys);
				navigation.setDZ(dz);
				navigation.setFJLX(fjlx);
				navigation.setHBBM(hbbm);
				navigation.setHBID(hbid);
				navigation.setHBTF(hbtf);
				navigation.setHBZL(hbzl);
				navigation.setHBZWMC(hbzwmc);
				navigation.setJD(jd);
				navigation.setTJSJ(tjsj);
				navigation.setWD(wd);
				navigation.setABDM(abdm);
				navigation.setSZWZDM(szwzdm);
				navigations.add(navigation);
			}
			cursor.close();
		}
		db.close();
		return navigations;
	}

	/**
	 * Runs on the caller's db and does not close it, so saveNavigations can still insert or update
	 * afterwards. Counts matches with getCount. On an exception it returns false, which sends the
	 * caller down the insert branch.
	 */
	public synchronized boolean hasNavigation(String hbbm, SQLiteDatabase db) {
		try {
			Cursor cursor = db.rawQuery(
					"select * from navigation where hbbm=?",
					new String[] { hbbm });
			int count = cursor.getCount();
			cursor.close();
			return count > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
