/*
 * Serializable pair of sdmc and type strings with plain getters and setters; both start as null.
 */
package cn.caltevel.entity;

import java.io.Serializable;

public class OffMapEntity implements Serializable{

	private static final long serialVersionUID = 3370535572604700304L;
	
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

}
