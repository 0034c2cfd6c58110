/*
 * Holds a user profile, filled either by Gson from the field names or by parseUser from a login
 * reply. age and workyears use -1 to mean unknown, both as field defaults and as parseUser
 * fallbacks, so 0 stays a real value. parseUser sets fifteen fields. It leaves isgz, mutual, time
 * and contend at their defaults, so those come only from Gson or, for the two flags, from the
 * setters.
 */
package cn.caltevel.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户. Field names are the reply keys (Gson, and parseUser for /user/login).
 */
public class User implements Serializable {

	private static final long serialVersionUID = 3184261593340128517L;

	private String id;
	private String phone;
	private String nickname;
	private String headimg;
	private String sex;
	/**
	 * -1 marks an unknown value. optInt falls back to it when the key is absent or not numeric, so
	 * 0 is never mistaken for missing.
	 */
	private int age = -1;
	private int workyears = -1;
	private String company;
	private String office;
	private String contact;
	private String mmsi;
	private String imo;
	private int dtnum;
	private int gznum;
	private int fsnum;
	private boolean isgz;
	private boolean mutual;
	private String time;
	private String contend;

	public static User parseUser(JSONObject obj) {
		User user = new User();
		user.id = obj.optString("id");
		user.phone = obj.optString("phone");
		user.nickname = obj.optString("nickname");
		user.headimg = obj.optString("headimg");
		user.sex = obj.optString("sex");
		user.age = obj.optInt("age", -1);
		user.workyears = obj.optInt("workyears", -1);
		user.company = obj.optString("company");
		user.office = obj.optString("office");
		user.contact = obj.optString("contact");
		user.mmsi = obj.optString("mmsi");
		user.imo = obj.optString("imo");
		// These three counts default to 0 when the key is absent.
		user.dtnum = obj.optInt("dtnum");
		user.gznum = obj.optInt("gznum");
		user.fsnum = obj.optInt("fsnum");
		return user;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * The accessors are named NickName, but the field and JSON key are nickname. Gson reads
	 * fields, so the key is unaffected.
	 */
	public String getNickName() {
		return nickname;
	}
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getSex() {
		return sex;
	}
	public int getAge() {
		return age;
	}
	public int getWorkyears() {
		return workyears;
	}
	public String getCompany() {
		return company;
	}
	public String getOffice() {
		return office;
	}
	public String getContact() {
		return contact;
	}
	public String getMmsi() {
		return mmsi;
	}
	public String getImo() {
		return imo;
	}
	public int getDtnum() {
		return dtnum;
	}
	public int getGznum() {
		return gznum;
	}
	public int getFsnum() {
		return fsnum;
	}
	public boolean isIsgz() {
		return isgz;
	}
	public void setIsgz(boolean isgz) {
		this.isgz = isgz;
	}
	public boolean isMutual() {
		return mutual;
	}
	public void setMutual(boolean mutual) {
		this.mutual = mutual;
	}
	public String getTime() {
		return time;
	}
	public String getContend() {
		return contend;
	}
}
