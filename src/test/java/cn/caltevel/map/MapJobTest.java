package cn.caltevel.map;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import backend.Backend;
import cn.caltevel.JobTest;
import cn.caltevel.utils.PreferenceUtils;

/** Base of the map screen's job tests: opens the map screen, zooms and taps it as a user does. */
public abstract class MapJobTest extends JobTest {
	static final SpatialReference MERC = SpatialReference.create(102100), WGS = SpatialReference.create(4326);

	static Application ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static final List<ActivityController<MapActivity>> opened = new ArrayList<>();

	/** Destroys the map screens a test opened, so their layers leave the event bus. */
	@After
	public void closeMaps() {
		for (ActivityController<MapActivity> c : opened) {
			c.destroy();
		}
		opened.clear();
		ShipTrackLayer.isTracking = false;
		MapActivity.editMode = false;
	}

	/** Starts the map screen and waits until its map has loaded. */
	static MapActivity open(Intent intent) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx()));
		}
		// the vessels set out from the ends of their tracks as the map opens, however long the run has taken
		Backend.start().started = System.currentTimeMillis();
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, intent).setup();
		opened.add(c);
		MapActivity a = c.get();
		until("map loaded", () -> a.mapView.isLoaded());
		return a;
	}

	static MapActivity open() {
		PreferenceUtils.setFirstInTip(ctx(), false);
		return open(new Intent(ctx(), MapActivity.class));
	}

	/** Zooms as a pinch does: the zoom listener tells the layers. */
	static Point zoom(MapActivity a, double lon, double lat, double scale) {
		Point p = GeometryEngine.project(lon, lat, MERC);
		a.mapView.zoomToScale(p, scale);
		return p;
	}

	/** Drags the map with a finger until the place is in the middle. */
	static void pan(MapActivity a, double lon, double lat) {
		Point s = a.mapView.toScreenPoint(GeometryEngine.project(lon, lat, MERC));
		float x = a.mapView.getWidth() / 2f, y = a.mapView.getHeight() / 2f;
		a.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) s.getX(), (float) s.getY(), 0));
		a.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
		a.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap on the map at a place, as the map's tap listener gets it. */
	static void tap(MapActivity a, double lon, double lat) {
		Point s = a.mapView.toScreenPoint(GeometryEngine.project(lon, lat, MERC));
		a.mapView.getOnSingleTapListener().onSingleTap((float) s.getX(), (float) s.getY());
	}

	/** All texts shown in a view tree. */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** One attribute of all graphics of a layer, sorted and comma-joined. */
	static String attrs(GraphicsLayer layer, String key) {
		TreeSet<String> values = new TreeSet<>();
		for (int id : layer.getGraphicIDs()) {
			Graphic g = layer.getGraphic(id); // null when the layer's refresh removed it meanwhile
			if (g != null) values.add((String) g.getAttributeValue(key));
		}
		return String.join(",", values);
	}

	static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToNext();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
