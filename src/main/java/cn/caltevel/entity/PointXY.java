/*
 * One vertex of a shape read from JSON, as x and y in degrees, read-only after parsing.
 */
package cn.caltevel.entity;

import java.io.Serializable;

/**
 * A vertex of MapLayerData.pointxyAr (Gson), degrees.
 */
public class PointXY implements Serializable {

	private static final long serialVersionUID = 4618804337612901255L;

	private double x;
	private double y;

	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}
}
