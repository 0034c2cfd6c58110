/*
 * Supplies map tiles to the ArcGIS tiled-layer framework, trying sources in order: bundled assets
 * for level 7, an offline tile lookup over the current view extent, a local SQLite "map" table,
 * and finally an HTTP tile service whose real results are inserted into that table. The
 * constructor fixes the spatial reference, opens the writable database only when external storage
 * is mounted, and runs initLayer to apply the tile scheme and full extent from MapStorageConfig.
 * getTile flips the row index for the asset and offline lookups. The table and the web request use
 * the row as given.
 */
package cn.caltevel.map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.android.map.MapView;
import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;

import cn.caltevel.config.PngImageData;
import cn.caltevel.db.DatabaseHelper;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.MapStorageConfig;
import cn.caltevel.utils.MapTileFinder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载影像图的底图
 */
public class CachedTileLayer extends TiledServiceLayer {
	DatabaseHelper dbHelper;
	/**
	 * Stays null when external storage was not mounted at construction; getTile then skips every
	 * cache and only downloads.
	 */
	SQLiteDatabase database;
	private String url;
	/**
	 * Set once in the constructor; returned by getSpatialReference and applied as the default in
	 * initLayer.
	 */
	private SpatialReference spatialRef;
	Context context;
	/**
	 * Read by getTile for the current visible extent; it is assigned only after initLayer has
	 * returned.
	 */
	MapView mapView;

	/**
	 * 基础地图初始化
	 * @param urlString
	 *            服务地址
	 */
	public CachedTileLayer(String urlString, Context c, MapView mapView2) {
		super(urlString);

		this.url = urlString;
		// 设置地图坐标系
		spatialRef = SpatialReference.create(102100);

		// 只有当sd卡存在的时候才启动数据库操作。
		dbHelper = DatabaseHelper.create(c);
		// The database is opened only here, so mounting storage later does not enable caching for
		// this instance.
		if (MapStorageConfig.isExternalStorageMounted()) {
			database = dbHelper.getWritableDatabase();
		}
		this.context = c;
		// Runs after the spatial reference is set, because initLayer applies spatialRef as the
		// layer default.
		initLayer();
		this.mapView = mapView2;
	}

	@Override
	protected void initLayer() {
		// Creates the native layer handle only when the layer has none yet, so repeated initLayer
		// calls reuse it.
		if (getID() == 0) {
			this.nativeHandle = create();
		}
		setDefaultSpatialReference(spatialRef);
		// The tile scheme and full extent must be set before super.initLayer so the base layer
		// starts with them.
		TileInfo ti = MapStorageConfig.getTileInfo();
		Envelope env = MapStorageConfig.getEnvelope();
		setTileInfo(ti);
		setFullExtent(env);
		super.initLayer();
	}

	/**
	 * Returns spatial reference of the Tiled Map Service layer
	 */
	@Override
	public SpatialReference getSpatialReference() {
		return spatialRef;
	}

	/**
	 * Gets the Map Service tile. This method is called by ArcGIS for Android to
	 * retrieve the tile for the given row, col, and zoom level.
	 */
	@Override
	protected byte[] getTile(int level, int col, int row) {
		// x is the row counted from the opposite edge: with 2^level rows, x = 2^level - 1 - row;
		// for level 3 and row 2 that gives 7 - 2 = 5.
		int x = 0;

		byte[] bs = null;

		// 行号上下翻转后的值
		x = (int) (Math.pow(2, level) - 1) - row;
		// Level 7 tiles are read from assets named level_col_x, e.g. col 10, row 0 gives x = 127
		// and the name "7_10_127".
		if (level == 7) {
			try {
				InputStream open = context.getAssets().open(
						level + "_" + col + "_" + x);
				return readStream(open);
			} catch (IOException e) {
				// A missing or unreadable asset is only printed, and the lookup falls through to
				// the database or download path.
				e.printStackTrace();
			}
		}
		if (database != null) {
			// The visible extent is projected into spatial reference 4326 so its bounds can be
			// handed to the offline tile lookup.
			Envelope env = new Envelope();
			mapView.getExtent().queryEnvelope(env);
			Envelope transform = (Envelope) GeometryEngine.project(env,
					mapView.getSpatialReference(),
					SpatialReference.create(4326));
			// left takes XMax and right takes XMin, so findTileData receives XMin, XMax, YMin,
			// YMax in that argument order.
			double left = transform.getXMax();
			double right = transform.getXMin();
			double bottom = transform.getYMax();
			double top = transform.getYMin();

			// The offline lookup is keyed by the flipped row x, while the map table below is keyed
			// by the unflipped row.
			bs = MapTileFinder.findTileData(context, right, left, top, bottom,
					level, col, x, database);
			if (bs != null) {
				AppLogger.logError("从离线数据库加载");
			} else {
				Cursor cursor = null;
				try {
					// Numbers are bound as strings, matching rows stored by the inserts below with
					// the same level, col and row.
					cursor = database
							.rawQuery(
									"select image from map where level=? and col=? and row=?",
									new String[] { level + "", col + "",
											row + "" });
					if (cursor.getCount() > 0) {
						AppLogger.logError("从在线数据库取");
						// If several rows match, the loop keeps the last blob read.
						while (cursor.moveToNext()) {
							bs = cursor.getBlob(0);

						}
					}else{//如果从在线数据库取不到，从网络获取
						Map<String, Object> download = downloadTile(level, col, row);
						bs = (byte[]) download.get("bytes");
						boolean na = (Boolean) download.get("save");
						// Only a non-empty download whose save flag is true is stored, so the
						// fallback image from downloadTile is never written to the table.
						if (bs != null && bs.length != 0 && na) {
							ContentValues cv1 = new ContentValues();
							cv1.put("level", level);
							cv1.put("col", col);
							cv1.put("row", row);
							cv1.put("image", bs);
							database.insert("map", null, cv1);
						}
					}
				} catch (Exception e) {
					// Any exception from the query or from the insert above leads to a fresh
					// download, stored under the same rules.
					Map<String, Object> download = downloadTile(level, col, row);
					bs = (byte[]) download.get("bytes");
					boolean na = (Boolean) download.get("save");
					if (bs != null && bs.length != 0 && na) {
						ContentValues cv1 = new ContentValues();
						cv1.put("level", level);
						cv1.put("col", col);
						cv1.put("row", row);
						cv1.put("image", bs);
						database.insert("map", null, cv1);
					}

				} finally {
					// The cursor is closed on every path, including after the fallback download.
					if (cursor != null) {
						cursor.close();
					}

				}
			}
		} else {
			// Without a database the tile is downloaded on each request and never stored.
			Map<String, Object> download = downloadTile(level, col, row);
			bs = (byte[]) download.get("bytes");
		}
		AppLogger.logWarning("level-"+level+",col-"+col+",row-"+row+ "大小：" + bs.length+ "---转换后的x" + x);
		return bs;
	}

	/**
	 * Returns a map holding "bytes" (the tile data) and "save" (true only when the download
	 * completed without an exception); x is the column and y the row, so the request path is
	 * level/row/col.
	 */
	public Map<String, Object> downloadTile(int level, int x, int y) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("save", true);
		byte[] bytes = null;
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			URL url = new URL(
					"http://tiles.example:6080/arcgis/rest/services/appcqAndht2/MapServer/tile/"
							+ level + "/" + y + "/" + x);
			byte[] buff = new byte[1024];

			conn = (HttpURLConnection) url.openConnection();
			// Connect and read are each limited to 30 seconds; a timeout lands in the catch below.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			int len;
			// Copies 1 KB at a time until read reports no more data.
			while ((len = bis.read(buff)) > 0) {
				boas.write(buff, 0, len);
			}
			is.close();
			bis.close();
			conn.disconnect();
			bytes = boas.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure substitutes the bundled PNG bytes and clears "save", so callers show an
			// image but do not store it.
			bytes = PngImageData.pngBytes;
			map.put("save", false);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		map.put("bytes", bytes);
		return map;
	}

	/**
	 * 流转为字节
	 * 
	 * @param inStream
	 * @return
	 */
	public byte[] readStream(InputStream inStream) {
		// Returns null when the stream is null or reading fails; the streams are closed only after
		// a complete read.
		byte[] buffer = null;
		if (inStream != null) {
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			try {
				while ((len = inStream.read(buf)) != -1) {
					outSteam.write(buf, 0, len);
				}
				buffer = outSteam.toByteArray();
				inStream.close();
				outSteam.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}
}
