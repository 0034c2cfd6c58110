/*
 * Describes a user's own map marker as stored locally, plus two static lookups keyed by marker
 * type: icons gives a drawable and maps gives a label. lat and lng already hold projected map
 * coordinates. That is why MapActivity builds a Point from them directly, with lng as x and lat as
 * y, without projecting. _id identifies the stored row, and time is set apart from the
 * constructors.
 */
package cn.caltevel.entity;

import java.io.Serializable;

import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.caltevel.R;

/**
 * 我的标注点, stored in table points. lat/lng are map units (102100). type is a code of
 * R.array.types; icons and maps follow that array and R.array.pointtypes in order.
 */
public class MyPoint implements Serializable {

	private static final long serialVersionUID = -1860237454032316337L;

	/**
	 * Only types 1 to 4 are filled. For any other type, icons.get returns 0 and maps.get returns
	 * null, so such a type has no icon or label.
	 */
	public static final SparseIntArray icons = new SparseIntArray();
	public static final SparseArray<String> maps = new SparseArray<String>();

	static {
		icons.put(1, R.drawable.icon_point);
		icons.put(2, R.drawable.ic_port);
		icons.put(3, R.drawable.point_s);
		icons.put(4, R.drawable.icon_diary);
		maps.put(1, "锚地");
		maps.put(2, "码头");
		maps.put(3, "浅滩");
		maps.put(4, "其他");
	}

	private long _id;
	private String title;
	private String content;
	private String time;
	private double lat;
	private double lng;
	private int type;

	public MyPoint() {
	}

	public MyPoint(String title, String content, double lat, double lng) {
		this.title = title;
		this.content = content;
		this.lat = lat;
		this.lng = lng;
	}

	public long get_id() {
		return _id;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
