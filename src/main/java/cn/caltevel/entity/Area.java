/*
 * Builds an Area from a JSON object with optString and optDouble, so missing keys never throw. An
 * absent string gives an empty string, and an absent number gives NaN. When desc is missing,
 * geomType stays null and the coordinates stay 0. getArea is the only place that sets fields,
 * since there are no setters.
 */
package cn.caltevel.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 地名 search result: {name, type, desc:{geomtype, xmin, ymin, x, y}}, degrees. geomtype "A"
 * (area, marked at xmin/ymin) or "P" (point x/y).
 */
public class Area implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -3907162395734150412L;

	private String name;
	private String type;
	private String geomType;
	private double xmin;
	private double ymin;
	private double x;
	private double y;

	public static Area getArea(JSONObject obj) {
		Area area = new Area();
		area.name = obj.optString("name");
		area.type = obj.optString("type");
		JSONObject desc = obj.optJSONObject("desc");
		if (desc != null) {
			area.geomType = desc.optString("geomtype");
			area.xmin = desc.optDouble("xmin");
			area.ymin = desc.optDouble("ymin");
			area.x = desc.optDouble("x");
			area.y = desc.optDouble("y");
		}
		return area;
	}

	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getGeomType() {
		return geomType;
	}
	public double getXmin() {
		return xmin;
	}
	public double getYmin() {
		return ymin;
	}
	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}
}
