/*
 * Tests how the map screen starts: its position, scale, controls and first-run hint, the extras
 * that frame an extent or close it, and where base map tiles come from. The tile test sets up an
 * offline package on external storage and registers its scope through MapInfoDao. It then reads
 * tiles from the base CachedTileLayer at three levels, comparing them with a bundled asset, with
 * the package's MBTiles rows, and with the tile rows the screen caches in ienc.db.
 */
package cn.caltevel.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

import cn.caltevel.R;
import cn.caltevel.db.MapInfoDao;
import cn.caltevel.entity.MapScope;
import cn.caltevel.utils.PreferenceUtils;

/** MAP-1..3: the map screen starts over Wuhan with its controls and first-run hints; basemap tiles. */
public class MapStartTest extends MapJobTest {
	@Test
	public void startsOverWuhanWithControlsAndHints() {
		PreferenceUtils.setFirstInTip(ctx(), true);
		MapActivity a = open(new Intent(ctx(), MapActivity.class));
		// The centre is projected back to longitude and latitude before comparing.
		Point c = (Point) GeometryEngine.project(a.mapView.getCenter(), MERC, WGS);
		assertEquals(114.30, c.getX(), 0.01);
		assertEquals(30.59, c.getY(), 0.01);
		assertEquals("1:18489298", a.scaleBar.getText().toString());
		for (View v : new View[] { a.locateButton, a.compass, a.addBzView, a.switchIcon }) {
			assertEquals(View.VISIBLE, v.getVisibility());
		}
		// The overlay starts hidden even while the hint is shown.
		assertEquals(View.GONE, a.overlayView.getVisibility());

		View hint = (View) a.findViewById(R.id.iamgeView1).getParent();
		assertEquals(View.VISIBLE, a.findViewById(R.id.iamgeView1).getVisibility());
		for (int i = 0; i < 5; i++) {
			// Each click on the hint's container steps it on, and after five it must be gone.
			hint.performClick();
		}
		assertEquals(View.GONE, hint.getVisibility());
		// Finishing the hint clears the first-run preference.
		assertFalse(PreferenceUtils.getFirstInTip(a));
	}

	@Test
	public void extrasFrameAnExtentOrCloseTheMap() {
		// The extent is given in longitude and latitude and projected to map units, matching the
		// wkid extra passed with it.
		Envelope reach = (Envelope) GeometryEngine.project(new Envelope(114.15, 30.45, 114.5, 30.72), WGS, MERC);
		MapActivity a = open(new Intent(ctx(), MapActivity.class).putExtra("VIEW", "VIEW").putExtra("minX", reach.getXMin())
				.putExtra("maxX", reach.getXMax()).putExtra("minY", reach.getYMin()).putExtra("maxY", reach.getYMax()).putExtra("wkid", 102100));
		assertEquals(reach.getCenter().getX(), a.mapView.getCenter().getX(), 1);
		// Framing the reach must zoom the map in below scale 1000000.
		assertTrue(a.mapView.getScale() < 1000000);
		// The close extra makes the screen finish during its start.
		assertTrue(open(new Intent(ctx(), MapActivity.class).putExtra("close", true)).isFinishing());
	}

	@Test
	public void basemapTilesComeFromAssetsOfflinePackageAndTileServer() throws Exception {
		// External storage must read as mounted, or the package under it is not used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The package path is built from the scope's type "2" and name set below.
		File pkg = new File(Environment.getExternalStorageDirectory(), "ienc/map/2/武汉航段");
		pkg.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/wuhan.mbtiles"), pkg.toPath());
		Envelope reach = (Envelope) GeometryEngine.project(new Envelope(114.15, 30.45, 114.5, 30.72), WGS, MERC);
		MapScope scope = new MapScope();
		scope.setSdmc("武汉航段");
		scope.setType("2");
		scope.setXmin(reach.getXMin());
		scope.setXmax(reach.getXMax());
		scope.setYmin(reach.getYMin());
		scope.setYmax(reach.getYMax());
		// Registering the scope tells the screen which extent the package covers.
		MapInfoDao.getInstance(ctx()).saveScopes(Arrays.asList(scope));
		MapActivity a = open();
		CachedTileLayer base = (CachedTileLayer) a.mapView.getLayers()[0];

		// MBTiles counts rows from the bottom, so row r at level z is stored as 2^z - 1 - r; at
		// level 7, 127 - 52 = 75, the row in the asset's name.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/7_104_75")), base.getTile(7, 104, 52));

		zoom(a, 114.15, 30.55, 288895.277144);
		SQLiteDatabase pack = SQLiteDatabase.openDatabase(pkg.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor t = pack.rawQuery("select tile_data from tiles where zoom_level=11 and tile_column=1673 and tile_row=1206", null);
		t.moveToNext();
		// The same flip at level 11: 2047 - 1206 = 841 is the row asked for, and the bytes must
		// equal the package's own blob.
		assertArrayEquals(t.getBlob(0), base.getTile(11, 1673, 2047 - 1206));
		pack.close();

		zoom(a, 114.3, 30.59, 72223.819286);
		SQLiteDatabase cache = SQLiteDatabase.openDatabase(a.getDatabasePath("ienc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Level 13 lies outside the package, so its tiles come from the tile server and are
		// counted in the cache's map table once stored.
		until("tiles of level 13 fetched and cached", () -> count(cache, "select count(*) from map where level=13") > 0);
		cache.close();
	}

}
