/*
 * Holds one port record as serializable fields and builds Port objects from two JSON shapes.
 * getPortList reads a success-flagged response whose "data" array lists ports, while getResfulPort
 * reads a single item with a top-level "name" and a nested "desc" object.
 * SearchResult.getSearchResult calls getResfulPort for items of the port type.
 */
package cn.caltevel.entity;

import android.content.Context;

import cn.caltevel.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Port implements Serializable{

	private static final long serialVersionUID = -7054806622085372336L;
	
	private double GKDLWZJD;
	private double GKDLWZWD;
	private String GKDM;
	private String GKMC;
	private String GKURL;

	public String getGKURL() {
		return GKURL;
	}

	public void setGKURL(String gKURL) {
		GKURL = gKURL;
	}

	public double getGKDLWZWD() {
		return GKDLWZWD;
	}

	public void setGKDLWZWD(double gKDLWZWD) {
		GKDLWZWD = gKDLWZWD;
	}

	public String getGKDM() {
		return GKDM;
	}

	public void setGKDM(String gKDM) {
		GKDM = gKDM;
	}

	public String getGKMC() {
		return GKMC;
	}

	public void setGKMC(String gKMC) {
		GKMC = gKMC;
	}
	
	public double getGKDLWZJD() {
		return GKDLWZJD;
	}

	public void setGKDLWZJD(double gKDLWZJD) {
		GKDLWZJD = gKDLWZJD;
	}
	
	/**
	 * Returns an empty list, never null, when result is null, "success" is false or missing, or
	 * parsing throws. Only the two failure paths report the raw response through MobclickAgent and
	 * show a toast.
	 */
	public static List<Port> getPortList(String result, Context ctx){
		List<Port> ports = new ArrayList<Port>();
		if(result != null){
			try {
				JSONObject json = new JSONObject(result);
				if(json != null){
					boolean success = json.optBoolean("success");
					if(success){
						JSONArray array = json.optJSONArray("data");
						if(array != null && array.length() > 0){
							for(int i = 0; i < array.length(); i++){
								JSONObject obj = array.optJSONObject(i);
								Port port = new Port();
								// The code field is filled from the "FID" key, not from a key of
								// the same name.
								port.setGKDM(obj.optString("FID"));
								port.setGKMC(obj.optString("GKMC"));
								port.setGKURL(obj.optString("GKURL"));
								// optDouble yields NaN, not 0, when the key is missing or not
								// numeric, so an absent coordinate shows up as NaN.
								port.setGKDLWZJD(obj.optDouble("GKDLWZJD"));
								port.setGKDLWZWD(obj.optDouble("GKDlWZWD"));
								ports.add(port);
							}
						}
					}else{
						if(result != null && ctx != null){
							MobclickAgent.reportError(ctx, "GETGK-港口获取失败-" + result);
						}
						BaseActivity.showToast(ctx, "系统忙,请稍后再试,获取港口失败");
					}
				}
			} catch (JSONException e) {
				if(result != null && ctx != null){
					MobclickAgent.reportError(ctx, "GETGK-港口获取失败-" + result);
				}
				BaseActivity.showToast(ctx, "系统忙,请稍后再试,获取港口失败");
				e.printStackTrace();
			}
			
		}
		return ports;
	}
	
	/**
	 * 解析REFUL接口
	 */
	public static Port getResfulPort(JSONObject obj){
		// Without a "desc" object only the name is set; code and URL stay null and both
		// coordinates stay 0.0.
		Port port = new Port();
		port.setGKMC(obj.optString("name"));
		JSONObject objDesc = obj.optJSONObject("desc");
		if(objDesc != null){
			port.setGKDM(objDesc.optString("FID"));
			port.setGKDLWZJD(objDesc.optDouble("GKDLWZJD"));
			port.setGKDLWZWD(objDesc.optDouble("GKDlWZWD"));
			port.setGKURL(objDesc.optString("GKURL"));
		}
		return port;
	}
}
