package cn.caltevel.utils;

/**
 * 坐标偏移量
 *
 */
public class CoordOffset {

    /**
     * Holds offsets from calcOffset, or full converted coordinates from gcj02ToWgs84, in degrees.
     */
    public double latOffset;

    public double lonOffset;
}
