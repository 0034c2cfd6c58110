/*
 * Holds one diary post for DiaryAdapter and its listeners. Every field except imglist has a getter
 * and a setter; imglist has only a getter, so only deserialization fills it, and DiaryAdapter
 * treats null as no images. Counts and flags are primitives, so a reply without them leaves 0 or
 * false, while strings and lists stay null. It is Serializable so it can travel in an Intent or
 * Bundle; dzlist serializes only if User does.
 */
package cn.caltevel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态/标注. Field names are the reply keys (Gson). lat/log are degrees as strings.
 */
public class Diary implements Serializable {

	private static final long serialVersionUID = -6047736181392472095L;

	private String id;
	private String userid;
	private String nickname;
	private String headimg;
	private String title;
	private String content;
	private String location;
	/**
	 * Kept as strings, so a caller must parse them before using them as numbers.
	 */
	private String lat;
	private String log;
	private String time;
	private int type;
	/**
	 * DiaryAdapter shows the no_praise text instead of a number when this is 0.
	 */
	private int praisenum;
	private int reviewnum;
	/**
	 * Drives the praise view's selected state, which decides whether a tap posts "+1" or "-1".
	 */
	private boolean ispraise;
	private List<User> dzlist;
	/**
	 * A null list or one holding a single path gives no grid in DiaryAdapter; two or more paths
	 * give one cell each.
	 */
	private ArrayList<String> imglist;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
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
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
	public int getReviewnum() {
		return reviewnum;
	}
	public void setReviewnum(int reviewnum) {
		this.reviewnum = reviewnum;
	}
	public boolean isIspraise() {
		return ispraise;
	}
	public void setIspraise(boolean ispraise) {
		this.ispraise = ispraise;
	}
	public List<User> getDzlist() {
		return dzlist;
	}
	public void setDzlist(List<User> dzlist) {
		this.dzlist = dzlist;
	}
	public ArrayList<String> getImglist() {
		return imglist;
	}
}
