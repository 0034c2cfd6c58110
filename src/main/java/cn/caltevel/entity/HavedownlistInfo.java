/*
 * Serializable record of a map name, a lydm code and a version string. The no-argument constructor
 * leaves all three null, while the three-argument constructor takes them in name, code, version
 * order.
 */
package cn.caltevel.entity;

import java.io.Serializable;

public class HavedownlistInfo implements Serializable{
	private static final long serialVersionUID = 2131195084966487176L;
	private String mapname;   // 名称
	private String lydm;
	private String verinform;
	
	
	public HavedownlistInfo(){}
	
	public HavedownlistInfo(String name,String code,String ver){
		this.mapname=name;
		this.lydm=code;
		this.verinform=ver;
	}
	
	public String getMapname() {
		return mapname;
	}
	public void setMapname(String mapname) {
		this.mapname = mapname;
	}
	public String getLydm() {
		return lydm;
	}
	public void setLydm(String lydm) {
		this.lydm = lydm;
	}
	public String getVerinform() {
		return verinform;
	}
	public void setVerinform(String verinform) {
		this.verinform = verinform;
	}
}
