/*
 * Holds one detail record as serializable string fields and parses a success-flagged detail
 * response into a map keyed by small integers. getPortDeail reads two arrays from the same
 * response. "MTXSDM" gives a list of type names, and "MTGSXX" gives one PortDeail per entry, with
 * each field copied by optString from a key whose name often differs from the field name.
 */
package cn.caltevel.entity;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 港口详细页面实体
 */
@SuppressLint("UseSparseArrays")
public class PortDeail implements Serializable {

	private static final long serialVersionUID = -6916376864732082158L;

	private String MTMC;
	private String YT;
	private String BWGS;
	private String QYSJSS;
	private String WDJBWSL;
	private String SJHWTTL;
	private String NJZXTGNL;
	private String MTGSMC;
	private String GSDZ;
	private String LXFS;
	private String YB;
	private String DYMTZL;
	
	public String getMTMC() {
		return MTMC;
	}

	public void setMTMC(String mTMC) {
		MTMC = mTMC;
	}

	public String getYT() {
		return YT;
	}

	public void setYT(String yT) {
		YT = yT;
	}	
	
	public String getBWGS() {
		return BWGS;
	}
	
	public void setBWGS(String bWGS) {
		BWGS = bWGS;
	}
	
	public String getQYSJSS() {
		return QYSJSS;
	}

	public void setQYSJSS(String qYSJSS) {
		QYSJSS = qYSJSS;
	}

	public String getWDJBWSL() {
		return WDJBWSL;
	}

	public void setWDJBWSL(String wDJBWSL) {
		WDJBWSL = wDJBWSL;
	}

	public String getSJHWTTL() {
		return SJHWTTL;
	}

	public void setSJHWTTL(String sJHWTTL) {
		SJHWTTL = sJHWTTL;
	}

	public String getNJZXTGNL() {
		return NJZXTGNL;
	}

	public void setNJZXTGNL(String nJZXTGNL) {
		NJZXTGNL = nJZXTGNL;
	}

	public String getMTGSMC() {
		return MTGSMC;
	}

	public void setMTGSMC(String mTGSMC) {
		MTGSMC = mTGSMC;
	}

	public String getGSDZ() {
		return GSDZ;
	}

	public void setGSDZ(String gSDZ) {
		GSDZ = gSDZ;
	}

	public String getLXFS() {
		return LXFS;
	}

	public void setLXFS(String lXFS) {
		LXFS = lXFS;
	}

	public String getYB() {
		return YB;
	}

	public void setYB(String yB) {
		YB = yB;
	}
	
	public String getDYMTZL() {
		return DYMTZL;
	}
	
	public void setDYMTZL(String dYMTZL) {
		DYMTZL = dYMTZL;
	}
	
	/**
	 * The map always holds key 1, a List of PortDeail that may be empty. Key 0, a List of String,
	 * appears only when "MTXSDM" is a non-empty array, so callers must null-check key 0. Both
	 * lists are raw-typed, so each caller casts to the element type for its key.
	 */
	public static Map<Integer, List> getPortDeail(String result){
		Map<Integer, List> portList = new HashMap<Integer, List>();
		List<PortDeail> list = new ArrayList<PortDeail>();
		// The list is stored before parsing so key 1 is present on every return path, including a
		// null result or a JSONException. Later adds land in the same list object the map holds.
		portList.put(1, list);
		try{
			if(result != null){
				JSONObject obj = new JSONObject(result);
				if(obj != null){
					boolean success = obj.optBoolean("success");
					if(success){
						JSONArray array = obj.optJSONArray("MTXSDM");
						JSONArray MTGSXX = obj.optJSONArray("MTGSXX");
						if(array != null && array.length() >0){
							List<String> tempList = new ArrayList<String>();
							for(int i = 0; i < array.length(); i++){
								JSONObject obj2 = array.optJSONObject(i);
								// Each entry contributes only its "MTXSMC" string, in array order;
								// an entry without that key adds an empty string.
								tempList.add(obj2.optString("MTXSMC"));
							}
							portList.put(0, tempList);
						}
						if(MTGSXX != null && MTGSXX.length() >0){
							for(int i = 0; i < MTGSXX.length(); i++){
								JSONObject obj3 = MTGSXX.optJSONObject(i);
								PortDeail deail = new PortDeail();
								// The same "MTXSMC" key used for key 0 also fills DYMTZL here, and
								// YB comes from "YZBM".
								deail.setDYMTZL(obj3.optString("MTXSMC"));
								deail.setMTMC(obj3.optString("GKMTMC"));
								deail.setYT(obj3.optString("MTYTDM"));
								deail.setBWGS(obj3.optString("MTBWGS"));
								deail.setQYSJSS(obj3.optString("MTQYSJSS"));
								deail.setWDJBWSL(obj3.optString("WDJBWSL"));
								deail.setSJHWTTL(obj3.optString("MTSJHWTTL"));
								deail.setNJZXTGNL(obj3.optString("MTNJZXTGNL"));
								deail.setMTGSMC(obj3.optString("MTGSMC"));
								deail.setGSDZ(obj3.optString("GSDZ"));
								deail.setLXFS(obj3.optString("LXFS"));
								deail.setYB(obj3.optString("YZBM"));
								list.add(deail);
							}
						}
					}
				}
			}
		}catch(JSONException e){
			// A parse error is only printed; whatever was added before it stays in the returned
			// map.
			e.printStackTrace();
		}
		return portList;
	}
}
