/*
 * Represents a navigation mark, and getNavigationList turns a reply's data array into a list of
 * these marks. Parsing fills the string fields, maps the numeric HBZDM code to a label, and parses
 * JD and WD from text. It then resolves HBTF through NavigationIconMap using the filled object.
 * The FJLX, DZ, DYS and TJSJ getters turn null or the text "null" into "" and store that result.
 * getText exposes HBZWMC.
 */
package cn.caltevel.entity;

import android.content.Context;

import cn.caltevel.BaseActivity;
import cn.caltevel.config.NavigationIconMap;
import cn.caltevel.utils.MarkTypes;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Navigation implements Textable,Serializable {
	private static final long serialVersionUID = 1550131324410894057L;

	private double JD;// 脚点经度

	private double WD;// 脚点纬度

	private String SZWZDM;// 数字航海图内水域位置的层次码

	private String HBZL;// 航标种类

	private String HBZWMC;// 航标中文名称

	private String HBTF;// 航标图符

	private String HBID;// 航标id

	private String FJLX;// 附加类型

	private String DZ;// 点阵

	private String TJSJ;// 提交时间

	private String BZ;// 备注

	private String HBBM;// 航标编码

	private String ABDM;// 航标所属岸标代码

	private String DYS;// 属地主管代码

	private String hbz;

	private String hbys;

	private String hbxz;

	private String hbfjlx;

	/**
	 * @return the hbfjlx
	 */
	public String getHbfjlx() {
		return hbfjlx;
	}

	/**
	 * @param hbfjlx
	 *            the hbfjlx to set
	 */
	public void setHbfjlx(String hbfjlx) {
		this.hbfjlx = hbfjlx;
	}

	public String getHbz() {
		return hbz;
	}

	public void setHbz(String hbz) {
		this.hbz = hbz;
	}

	public String getHbys() {
		return hbys;
	}

	public void setHbys(String hbys) {
		this.hbys = hbys;
	}

	public String getHbxz() {
		return hbxz;
	}

	public void setHbxz(String hbxz) {
		this.hbxz = hbxz;
	}

	public String getABDM() {
		return ABDM;
	}

	public void setABDM(String ABDM) {
		this.ABDM = ABDM;
	}

	public String getSZWZDM() {
		return SZWZDM;
	}

	public void setSZWZDM(String sZWZDM) {
		SZWZDM = sZWZDM;
	}

	public String getHBBM() {
		return HBBM;
	}

	public void setHBBM(String hBBM) {
		HBBM = hBBM;
	}

	public double getWD() {
		return WD;
	}

	public void setWD(double wD) {
		WD = wD;
	}

	public String getHBZWMC() {
		return HBZWMC;
	}

	public void setHBZWMC(String hBZWMC) {
		HBZWMC = hBZWMC;
	}

	public double getJD() {
		return JD;
	}

	public void setJD(double jD) {
		JD = jD;
	}

	public String getBZ() {
		return BZ;
	}

	public void setBZ(String bZ) {
		BZ = bZ;
	}

	public String getHBTF() {
		return HBTF;
	}

	public void setHBTF(String hBTF) {
		HBTF = hBTF;
	}

	public String getHBID() {
		return HBID;
	}

	public void setHBID(String hBID) {
		HBID = hBID;
	}

	public String getHBZL() {
		return HBZL;
	}

	public void setHBZL(String hBZL) {
		HBZL = hBZL;
	}

	public String getFJLX() {
		// Matching the text "null" covers org.json's optString, which turns a JSON null into that
		// string. The blank value is written back, so later reads skip the check.
		if (FJLX == null || FJLX.equals("null")) {
			FJLX = "";
		}
		return FJLX;
	}

	public void setFJLX(String fJLX) {
		FJLX = fJLX;
	}

	public String getDZ() {
		if (DZ == null || DZ.equals("null")) {
			DZ = "";
		}
		return DZ;
	}

	public void setDZ(String dZ) {
		DZ = dZ;
	}

	public String getDYS() {
		if (DYS == null || DYS.equals("null")) {
			DYS = "";
		}
		return DYS;
	}

	public void setDYS(String dYS) {
		DYS = dYS;
	}

	public String getTJSJ() {
		if (TJSJ == null || TJSJ.equals("null")) {
			TJSJ = "";
		}
		return TJSJ;
	}

	public void setTJSJ(String tJSJ) {
		TJSJ = tJSJ;
	}

	/**
	 * Always returns a non-null list, which is filled only when success is true and data is a
	 * non-empty array. A false success or unparsable text reports the raw reply through
	 * MobclickAgent when both json and context are non-null, and it shows a toast. A null json
	 * returns the empty list silently, as does success with a missing or empty data array.
	 */
	public static List<Navigation> getNavigationList(String json, Context context) {
		List<Navigation> list = new ArrayList<Navigation>();
		JSONObject obj;
		try {
			if (null != json) {
				obj = new JSONObject(json);
				if (null != obj) {
					if (obj.optBoolean("success")) {
						JSONArray array = obj.optJSONArray("data");
						if (null != array && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								obj = array.optJSONObject(i);
								Navigation m = new Navigation();
								m.setBZ(obj.optString("BZ"));
								m.setHBZWMC(obj.optString("HBZWMC"));
								m.setHBBM(obj.optString("HBBM"));
								m.setHBTF(obj.optString("HBTF"));
								m.setHBID(obj.optString("HBID"));
								try {
									// HBZL holds the label for the integer code in HBZDM. A
									// missing or non-numeric code makes parseInt throw, and HBZL
									// then becomes "".
									m.setHBZL(MarkTypes.getLabel(Integer.parseInt(obj.optString("HBZDM"))));
								} catch (Exception e) {
									m.setHBZL("");
								}
								m.setHbz(obj.optString("HBZ"));
								m.setHbys(obj.optString("HBYS"));
								m.setHbxz(obj.optString("HBXZ"));
								// The keys cross here: hbfjlx reads FJLX while FJLX reads HBFJLX,
								// and DZ and DYS read HBDZ and HBDYS.
								m.setHbfjlx(obj.optString("FJLX"));
								m.setABDM(obj.optString("ABDM"));
								m.setSZWZDM(obj.optString("SZWZDM"));
								m.setFJLX(obj.optString("HBFJLX"));
								m.setDZ(obj.optString("HBDZ"));
								m.setDYS(obj.optString("HBDYS"));
								m.setTJSJ(obj.optString("TJSJ"));
								String jdStr = obj.optString("JD");
								String wdStr = obj.optString("WD");
								// Both coordinates are set only after both parse, so one bad value
								// leaves JD and WD at 0.0. For example, JD "118.2" with WD "" sets
								// neither.
								try {
									double jd = Double.valueOf(jdStr);
									double wd = Double.valueOf(wdStr);
									m.setJD(jd);
									m.setWD(wd);
								} catch (Exception e) {

								}
								// This runs after every field is filled, so resolveIconName sees
								// the whole mark. It overwrites the HBTF value read from the
								// reply.
								m.setHBTF(NavigationIconMap.resolveIconName(m));

								list.add(m);
							}
							return list;
						}
					} else {
						if (json != null && context != null) {
							MobclickAgent.reportError(context, "GETHB-获取航标失败-" + json);
						}
						BaseActivity.showToast(context, "系统忙,请稍后再试,获取航标失败");
					}
				}
			}
		} catch (JSONException e) {
			if (json != null && context != null) {
				MobclickAgent.reportError(context, "GETHB-获取航标失败-" + json);
			}
			BaseActivity.showToast(context, "系统忙,请稍后再试,获取航标失败");

			e.printStackTrace();

		}
		return list;
	}

	@Override
	public String getText() {
		return getHBZWMC();
	}
}
