/*
 * Plain serializable bean with getters and setters and no parsing or logic; every value is stored
 * exactly as set.
 */
package cn.caltevel.entity;

import java.io.Serializable;

public class SDEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -5063290723520676117L;

	/**
	 * Both ints default to 0 until set, and nothing checks their order relative to each other.
	 */
	private int startm;
	private int endm;
	// 航段名称
	private String sd_name;
	// 面积
	private float sd_mj;
	/**
	 * The min and max values for each axis are independent fields. The setters accept any values,
	 * so a caller can store a min above its max.
	 */
	private double sd_xmin;
	private double sd_ymin;
	private double sd_xmax;
	private double sd_ymax;
	private String sd_js;
	private String sd_zysx;
	private int sd_type;

	public int getStartm() {
		return startm;
	}

	public void setStartm(int startm) {
		this.startm = startm;
	}

	public int getEndm() {
		return endm;
	}

	public void setEndm(int endm) {
		this.endm = endm;
	}

	public String getSd_name() {
		return sd_name;
	}

	public void setSd_name(String sd_name) {
		this.sd_name = sd_name;
	}

	public float getSd_mj() {
		return sd_mj;
	}

	public void setSd_mj(float sd_mj) {
		this.sd_mj = sd_mj;
	}

	public double getSd_xmax() {
		return sd_xmax;
	}

	public void setSd_xmax(double sd_xmax) {
		this.sd_xmax = sd_xmax;
	}

	public double getSd_xmin() {
		return sd_xmin;
	}

	public void setSd_xmin(double sd_xmin) {
		this.sd_xmin = sd_xmin;
	}

	public double getSd_ymax() {
		return sd_ymax;
	}

	public void setSd_ymax(double sd_ymax) {
		this.sd_ymax = sd_ymax;
	}

	public double getSd_ymin() {
		return sd_ymin;
	}

	public void setSd_ymin(double sd_ymin) {
		this.sd_ymin = sd_ymin;
	}

	public String getSd_js() {
		return sd_js;
	}

	public void setSd_js(String sd_js) {
		this.sd_js = sd_js;
	}

	public String getSd_zysx() {
		return sd_zysx;
	}

	public void setSd_zysx(String sd_zysx) {
		this.sd_zysx = sd_zysx;
	}

	public int getSd_type() {
		return sd_type;
	}

	public void setSd_type(int sd_type) {
		this.sd_type = sd_type;
	}

}
