/*
 * Plain bean for one traffic-control point as filled from a nearby search: name, numeric type, x
 * and y in degrees, address and phone. Every field has a getter and a setter, and no value is
 * checked.
 */
package cn.caltevel.entity;

/**
 * 交管点. Field names are the reply keys (Gson, /label/SearchNearbyJgd); x/y are degrees.
 */
public class JGD {

	private String name;
	private int type;
	private double x;
	private double y;
	private String address;
	private String tel;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
