/*
 * Serializable tile-scheme description that is filled once through the constructor: origin point,
 * scales, resolutions, level count, dpi, and tile width and height. There are no setters, but the
 * fields are package-private and the arrays are stored and returned by reference.
 */
package cn.caltevel.entity;

import java.io.Serializable;

public class MyTileInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	double[] scales;

	double[] resolutions;

	int levels;
	
	int dpi;
	
	int tileWidth;
	
	int tileHeight;
	
	double pointx;
	
	double pointy;

	public MyTileInfo(double x,double y,double[] scales,double[] resolutions,int levels,int dpi,int tileWidth,int tileHeight){
		this.pointx=x;
		this.pointy=y;
		// The arrays are kept without copying, so later changes to the caller's arrays, or to
		// arrays returned by the getters, alter this object.
		this.scales=scales;
		this.resolutions=resolutions;
		this.levels=levels;
		this.dpi=dpi;
		this.tileWidth=tileWidth;
		this.tileHeight=tileHeight;
	}
	
	/**
	 * @return the scales
	 */
	public double[] getScales() {
		return scales;
	}

	/**
	 * @return the resolutions
	 */
	public double[] getResolutions() {
		return resolutions;
	}

	/**
	 * @return the dpi
	 */
	public int getDPI() {
		return dpi;
	}

	/**
	 * @return the levels
	 */
	public int getLevels() {
		return levels;
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public int getTileHeight() {
		return tileHeight;
	}
	
	public double getPointx() {
		return pointx;
	}
	
	public double getPointy() {
		return pointy;
	}
	
	
}
