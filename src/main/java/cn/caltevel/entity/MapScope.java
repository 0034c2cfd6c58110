/*
 * Serializable bounding box given by Xmin, Xmax, Ymin and Ymax, together with sdmc and type
 * strings. The setters store values as given, so nothing keeps a minimum below its maximum.
 */
package cn.caltevel.entity;

import java.io.Serializable;

public class MapScope implements Serializable{

	private static final long serialVersionUID = -2717485085766116408L;
	
	/**
	 * All four bounds are 0.0 until they are set.
	 */
	private double Xmin;
	private double Xmax;
	private double Ymin;
	private double Ymax;
	private String sdmc;
	private String type;
	public String getSdmc() {
		return sdmc;
	}
	public void setSdmc(String sdmc) {
		this.sdmc = sdmc;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public double getXmin() {
		return Xmin;
	}
	public void setXmin(double xmin) {
		Xmin = xmin;
	}
	public double getXmax() {
		return Xmax;
	}
	public void setXmax(double xmax) {
		Xmax = xmax;
	}
	public double getYmin() {
		return Ymin;
	}
	public void setYmin(double ymin) {
		Ymin = ymin;
	}
	public double getYmax() {
		return Ymax;
	}
	public void setYmax(double ymax) {
		Ymax = ymax;
	}

}
