package cn.caltevel;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;

import cn.caltevel.entity.MyPoint;

import com.esri.core.geometry.Point;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

	public static BaseApplication instance;

	/**
	 * The current fix: location in WGS84, point the same fix in map units (102100). Null until
	 * the map screen has a fix.
	 */
	public static Location location;
	public static Point point;

	/** Pictures (news, notices, photos) and head images. */
	public static DisplayImageOptions imageOptions;
	public static DisplayImageOptions avatarOptions;

	/**
	 * Points added, deleted and edited through PointStore, taken up by
	 * PointGraphicsLayer.refresh.
	 */
	public static List<MyPoint> pointList = new ArrayList<MyPoint>();
	public static List<MyPoint> hiddenPoints = new ArrayList<MyPoint>();
	public static List<MyPoint> updatedPoints = new ArrayList<MyPoint>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.pic_loading)
				.showImageOnFail(R.drawable.pic_fail).build();
		avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).showImageOnLoading(R.drawable.header)
				.showImageForEmptyUri(R.drawable.header)
				.showImageOnFail(R.drawable.header).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(imageOptions).build());
		new Thread(new CacheInitRunnable(this)).start();
	}
}
