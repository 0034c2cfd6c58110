/*
 * Tiled base-map layer that serves each tile from the local SQLite table map_ld when present and
 * otherwise downloads it over HTTP, storing good downloads back into the table. The tiling scheme
 * (20 levels, 256-pixel tiles, 96 DPI) is fixed in code and installed by initLayer, which
 * InitLayerTask runs on the service executor; RefreshLayerTask clears drawn tiles the same way.
 * Caching happens only when the context constructor found external storage mounted and opened a
 * writable database; otherwise every tile comes from the network. A failed download yields
 * built-in fallback bytes that are never cached.
 */
package cn.caltevel.map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.caltevel.config.PngImageData;
import cn.caltevel.db.DatabaseHelper;
import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.MapStorageConfig;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class CachedTileLayer2 extends TiledServiceLayer {
	private TileInfo tileInfo;
	Context context;
	DatabaseHelper dbHelper;
	/**
	 * Null when external storage was not mounted at construction; getTile then skips the cache
	 * entirely.
	 */
	SQLiteDatabase database;
	private LayerType layerType;

	public CachedTileLayer2() {
		// Has no type and no database, so every tile is downloaded.
		this(null, null, true);
	}

	public CachedTileLayer2(LayerType type,Context context) {
		// The delegated constructor has already submitted initialization before context and
		// database are set here; initLayer does not read either.
		this(type, null, true);
		this.context = context;
		dbHelper = DatabaseHelper.create(context);
		if (MapStorageConfig.isExternalStorageMounted()) {
			database = dbHelper.getWritableDatabase();
		}
	}

	public CachedTileLayer2(LayerType type, UserCredentials usercredentials,
			boolean initServiceAsync) {
		super("");
		layerType = type;
		// Sets the user credentials
		setCredentials(usercredentials);

		if (initServiceAsync) {
			// If the executor rejects the task, the exception is dropped and initLayer is not run
			// from this constructor.
			try {
				// Initialize the layer asynchronously on the service executor
				getServiceExecutor().submit(new InitLayerTask(this));
			} catch (RejectedExecutionException rejectedexecutionexception) {
			}
		}
	}

	@Override
	protected void initLayer() {
		// Construct the tile info using the hardcoded values
		initTileInfo();
		// Set spatial reference
		setDefaultSpatialReference(SpatialReference.create(102100));
		setFullExtent(MapStorageConfig.envelope);
		
		// The tile info is rebuilt with its level count taken from the scales array, which holds
		// 20 entries.
		setTileInfo(new TileInfo(tileInfo.getOrigin(), tileInfo.getScales(),
				tileInfo.getResolutions(), tileInfo.getScales().length,
				tileInfo.getDPI(), tileInfo.getTileWidth(), tileInfo
						.getTileHeight()));
		super.initLayer();
	}
	
	public void refresh() {
		// Clear the cached tiles asynchronously on the service executor
		try {
			// Submitting to the executor keeps the tile clearing off the calling thread;
			// RefreshLayerTask does nothing until the layer is initialized.
			getServiceExecutor().submit(new RefreshLayerTask(this));
		} catch (RejectedExecutionException rejectedexecutionexception) {
		}
	}

	@Override
	protected byte[] getTile(int level, int col, int row) {
		byte[] result = null;
		if (database != null) {
			String sql = "select image from map_ld where level=? and col=? and row=?";
			// Level, col and row are bound as string arguments to the query.
			Cursor cursor = database.rawQuery(sql, new String[]{level+"",col+"",row+""});
			if (cursor.getCount() > 0) {
				// If one key has several rows, the loop leaves the last row's blob in result.
				while (cursor.moveToNext()) {
					result = cursor.getBlob(0);
				}
			} else {
				Map<String,Object> ret = fetchTile(level, col, row);
				result = (byte[])ret.get("bytes");
				boolean cache = (Boolean) ret.get("save");
				// save is false only for the fallback bytes of a failed download; e.g. a timeout
				// returns the fallback image for display but inserts nothing, so the next request
				// for that tile tries the server again.
				if (result != null && result.length != 0 && cache) {
					ContentValues cv = new ContentValues();
					cv.put("level", level);
					cv.put("col", col);
					cv.put("row", row);
					cv.put("image", result);
					database.insert("map_ld", null, cv);
				}
			}
			cursor.close();
		} else {
			// Without a database, the fetched bytes, fallback included, are returned uncached.
			Map<String,Object> ret = fetchTile(level, col, row);
			result = (byte[])ret.get("bytes");
		}
		// Every tile request is logged as level--col--row, e.g. 12--3370--1552.
		AppLogger.logWarning(level+"--"+col+"--"+row);
		return result;
	}

	// Overrides TiledServiceLayer.getTileInfo.
	@Override
	public TileInfo getTileInfo() {
		return tileInfo;
	}

	private String buildTileUrl(int level, int col, int row) {
		String urlFormat = "http://admin.maps.example:6080/arcgis/rest/services/Loadbasemap/MapServer/tile/";
		// The path order is level/row/col, so row comes before col; e.g. level 5, col 26, row 12
		// ends in tile/5/12/26.
		String url = urlFormat + level + "/" + row + "/" + col;

		return url;
	}

	private void initTileInfo() {
		double lods[] = { 156543.0, 78271.5, 39135.8, 19567.9, 9783.94,
				4891.97, 2445.98, 1222.99, 611.496, 305.748, 152.874, 76.437,
				38.2185, 19.1093, 9.55463, 4.77731, 2.38866, 1.19433, 0.597164 };

		double lodscale[] = { 5.91658E08, 2.95829E08, 1.47914E08, 7.39572E07,
				3.69786E07, 1.84893E07, 9.24465E06, 4.62232E06, 2.31116E06,
				1.15558E06, 577791.0, 288895.0, 144448.0, 72223.8, 36111.9,
				18056.0, 9027.98, 4513.99, 2256.99 };
		
		double[] lods3 = {
				156543.03392800014,
				78271.51696399994,
				39135.75848200009,
				19567.87924099992,
				9783.93962049996,
				4891.96981024998,
				2445.98490512499,
				1222.992452562495,
				611.4962262813797,
				305.74811314055756,
				152.87405657041106,
				76.43702828507324,
				38.21851414253662,
				19.10925707126831,
				9.554628535634155,
				4.77731426794937,
				2.388657133974685,
				1.1943285668550503,
				0.5971642835598172,
				0.29858214164761665
		};
		
		// levelScales and lods3 pair by index over 20 levels, each half of the one before: level 0
		// has scale 591657527.59 and resolution 156543.03, and level 1 has 295828763.80 and
		// 78271.52.
		double[] levelScales = {
				591657527.591555,
				295828763.795777,
				147914381.897889,
				73957190.948944,
				36978595.474472,
				18489297.737236,
				9244648.868618,
				4622324.434309,
				2311162.217155,
				1155581.108577,
				577790.554289,
				288895.277144,
				144447.638572,
				72223.819286,
				36111.909643,
				18055.954822,
				9027.977411,
				4513.988705,
				2256.994353,
				1128.497176
		};

		int dpi = 96;
		int tilew = 256;
		int tileh = 256;
		Point origin = new Point(-2.00375E07, 2.00375E07);
		origin = new Point(-2.0037508342787E7, 2.0037508342787E7);
		// The count 20 must match the lengths of levelScales and lods3.
		tileInfo = new TileInfo(origin, levelScales,
				lods3, 20, dpi, tilew, tileh);

		// Use the TileInfo class to set the tileInfo
		setTileInfo(tileInfo);
	}

	/**
	 * Returns a map with "bytes" (the tile image) and "save" (whether getTile may cache it); save
	 * starts true and turns false only on an exception.
	 */
	public Map<String,Object> fetchTile(int level,int col,int row) {
		int read;
		byte[] bytes;
		Map<String,Object> return2 = new HashMap<String,Object>();
		return2.put("save", true);
		HttpURLConnection connection = null;
		BufferedInputStream bufferedinputstream = null;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			URL tileUrl = new URL(buildTileUrl(level, col, row));

			// The body is read in 1024-byte chunks into stream until read returns -1.
			byte[] raw = new byte[1024];
			connection = (HttpURLConnection) tileUrl
					.openConnection();
			// The 30-second connect and read timeouts bound how long one tile request can block.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// 建立连接
			connection.connect();
			bufferedinputstream = new BufferedInputStream(
					connection.getInputStream());

			while ((read = bufferedinputstream.read(raw)) > 0) {
				stream.write(raw, 0, read);
			}
			bufferedinputstream.close();
			connection.disconnect();
			
			bytes = stream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an error status that makes getInputStream throw, substitutes
			// PngImageData.pngBytes and clears save.
			bytes = PngImageData.pngBytes;
			return2.put("save", false);
		} finally {
			// Closing here covers the exception path, where the close inside try was skipped.
			if (bufferedinputstream != null) {
				try {
					bufferedinputstream.close();
				} catch (Exception ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return2.put("bytes", bytes);
		return return2;
	}

}
