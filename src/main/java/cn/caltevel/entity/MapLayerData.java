/*
 * Serializable map-layer item holding an id, type, point list, fill colour, integer content and
 * name. getText returns the name for Textable users.
 */
package cn.caltevel.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MapLayerData implements Textable,Serializable {
	
	private static final long serialVersionUID = 708532446294283203L;
	private int layerdataID;// 图层数据编号
	private int type;// 图层数据类型
	private ArrayList<PointXY> pointxyAr;// 当前图层数据包含的点
	private int fillcolor;// 当前图层数据填充颜色
	private int content ;//当前图层数据字符串信息
	private String name ;//当前图层数据名称

	/**
	 * The defaults give a non-null name and an empty point list, so callers can add points without
	 * a null check until setPoints replaces the list.
	 */
	public MapLayerData() {
		this.type = 0;
		this.pointxyAr = new ArrayList<PointXY>();
		this.fillcolor = 0;
		this.content = 0;
		this.name="";
	}
	
	public int getContent() {
		return content;
	}

	public int getFillcolor() {
		return fillcolor;
	}

	public String getName() {
		return name;
	}


	public int getType() {
		return type;
	}

	
	public void setContent(int content) {
		this.content = content;
	}

	public void setFillcolor(int fillcolor) {
		this.fillcolor = fillcolor;
	}


	public void setName(String name) {
		this.name = name;
	}

	
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the stored list itself, so points a caller adds or removes change this object.
	 */
	public ArrayList<PointXY> getPoints() {
		return pointxyAr;
	}

	public void setPoints(ArrayList<PointXY> pointxys) {
		this.pointxyAr = pointxys;
	}
	
	public int getLayerdataID() {
		return layerdataID;
	}

	public void setLayerdataID(int layerdataID) {
		this.layerdataID = layerdataID;
	}

	@Override
	public String getText() {
		return getName();
	}
}
