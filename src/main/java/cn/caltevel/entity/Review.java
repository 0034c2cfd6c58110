/*
 * Holds one comment on a diary entry as parsed from JSON. Most fields are read-only. praisenum and
 * ispraise have setters so a like can be shown locally without parsing the comment again.
 */
package cn.caltevel.entity;

import java.io.Serializable;

/**
 * 评论. Field names are the reply keys (Gson). A non-empty reviewid marks a reply to the review
 * of rnickname.
 */
public class Review implements Serializable {

	private static final long serialVersionUID = 5521093762263830741L;

	private String rid;
	private String diaryid;
	private String reviewid;
	private String rnickname;
	private String userid;
	private String nickname;
	private String userimg;
	private String content;
	private String time;
	private int praisenum;
	private boolean ispraise;

	public String getRid() {
		return rid;
	}
	public String getDiaryid() {
		return diaryid;
	}
	public String getReviewid() {
		return reviewid;
	}
	public String getRnickname() {
		return rnickname;
	}
	public String getUserid() {
		return userid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUserimg() {
		return userimg;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
	public int getPraisenum() {
		return praisenum;
	}
	/**
	 * Changes only the count. It is not checked against ispraise or against zero, so the caller
	 * keeps the two in step.
	 */
	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
	public boolean isIspraise() {
		return ispraise;
	}
	public void setIspraise(boolean ispraise) {
		this.ispraise = ispraise;
	}
}
