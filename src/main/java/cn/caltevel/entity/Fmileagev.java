/*
 * Track point with type, coordinates, distance, bearing and speed, ordered by distance so that
 * sorting puts the nearest point first.
 */
package cn.caltevel.entity;

public class Fmileagev implements Comparable<Fmileagev>{

	public int id;

	public int fid;// 里程id

	public int FTYPE;

	public int FMILEAGEV;
	
	public double FLATITUDE;
	
	public double FLONGITUDE;
	
	public String typeName;
	
	//距离
	public double distance;
	
	//方位角
	public double bear;
	//航速
	public double speed;
	/**
	 * Orders ascending by distance: 3.5 against 7.0 returns -1, and equal distances or a NaN on
	 * either side return 0.
	 */
	@Override
	public int compareTo(Fmileagev o) {
		int res = 0;
		if (this.distance > o.distance) {
			res = 1;
		} else if (this.distance < o.distance) {
			res = -1;
		}
		return res;
	}
	
	//sdm、lym区域代码。在GNSS跟随中需要判断固定值GNSS和随船值GNSS，固定值GNSS的航迹点中这两个属性需要填上
	public String sdm = "";
	
	public String lym = "";
	
	
}
