/*
 * Converts GCJ-02 coordinates back to WGS-84 by evaluating an empirical offset at the given point
 * and subtracting it. transformLatitude and transformLongitude give raw offsets from the point's
 * distance to 105E, 35N. calcOffset scales those into degrees using ellipsoid radii of curvature,
 * and gcj02ToWgs84 applies the result only inside the rectangle tested by isOutOfChina.
 */
package cn.caltevel.utils;

/**
 * 坐标系统转换 WGS-84 国际标准地心坐标 转 GCJ-02 国测局标准
 */
public class CoordTransform {
	static final double pi = 3.1415926535897932384626433832795;

	/**
	 * Semi-major axis in metres; both radii in calcOffset are built from it.
	 */
	static final double a = 6378245.0;

	/**
	 * Squared eccentricity, used as 1 - ee*sin^2(lat).
	 */
	static final double ee = 0.00669342162296594323;

	/**
	 * 判断是否在国内, 不在国内则不做偏移
	 * 
	 * @param lat 纬度
	 * @param lon 经度
	 */
	public static boolean isOutOfChina(double lat, double lon) {
		// A plain bounding rectangle in degrees; points exactly on an edge count as inside.
		return (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271);
	}

	public static double transformLatitude(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	public static double transformLongitude(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0
				* pi)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 计算偏移lat:纬度偏移 ,lon:经度偏移
	 * 
	 * @param wgLat 纬度
	 * @param wgLon 经度
	 */
	public static CoordOffset calcOffset(double wgLat, double wgLon) {
		double dLat = transformLatitude(wgLon - 105.0, wgLat - 35.0);
		double dLon = transformLongitude(wgLon - 105.0, wgLat - 35.0);
		double radLat = wgLat / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Divides by meridian radius times pi/180, the metres per degree of latitude, turning the
		// raw value into degrees.
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		// Metres per degree of longitude shrink with cos(lat), so the same raw value gives a
		// larger longitude offset further north.
		dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
		CoordOffset coordOffset = new CoordOffset();
		coordOffset.latOffset = dLat;
		coordOffset.lonOffset = dLon;
		return coordOffset;
	}

	/**
	 * 将 GCJ-02 标准转换回 WGS-84 标准：减去在该点算出的偏移
	 * 
	 * @param gcjLat
	 *            国测局标准 纬度y
	 * @param gcjLon
	 *            国测局标准 经度x
	 */
	public static CoordOffset gcj02ToWgs84(double gcjLat, double gcjLon) {
		CoordOffset coordOffset = new CoordOffset();
		// Outside the rectangle the input pair is returned as is.
		if (isOutOfChina(gcjLat, gcjLon)) {
			coordOffset.latOffset = gcjLat;
			coordOffset.lonOffset = gcjLon;
		} else {
			// The offset is evaluated at the GCJ point, not at the unknown WGS point, so the
			// result is a one-step approximation.
			CoordOffset coordOffset2 = calcOffset(gcjLat, gcjLon);
			coordOffset.latOffset = gcjLat - coordOffset2.latOffset;
			coordOffset.lonOffset = gcjLon - coordOffset2.lonOffset;
		}
		return coordOffset;
	}
}
