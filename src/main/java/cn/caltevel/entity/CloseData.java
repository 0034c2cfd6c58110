/*
 * Parses a JSON reply into a record with lcz, lydm, sdmc and optional up and down Water readings,
 * which are built through SearchResult.Water. The public lat and lng fields are not touched by the
 * parser.
 */
package cn.caltevel.entity;

import android.content.Context;

import cn.caltevel.BaseActivity;
import cn.caltevel.entity.SearchResult.Water;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseData {
	private String lydm;
	private String sdmc;
	private int lcz;
	public double lat;
	public double lng;
	private Water swz_up;
	private Water swz_down;
	
	public int getLcz() {
		return lcz;
	}
	public void setLcz(int lcz) {
		this.lcz = lcz;
	}
	
	public String getLydm() {
		return lydm;
	}
	public void setLydm(String lydm) {
		this.lydm = lydm;
	}
	public String getSdmc() {
		return sdmc;
	}
	public void setSdmc(String sdmc) {
		this.sdmc = sdmc;
	}
	public Water getSwz_down() {
		return swz_down;
	}
	public void setSwz_down(Water swz_down) {
		this.swz_down = swz_down;
	}
	public Water getSwz_up() {
		return swz_up;
	}
	public void setSwz_up(Water swz_up) {
		this.swz_up = swz_up;
	}
	/**
	 * Returns null for null input and for unparsable text, which also shows a toast. Otherwise it
	 * returns a filled object in which swz_down or swz_up stay null when their key is absent or
	 * not an object.
	 */
	public static CloseData getCloseData(String json,Context context){
		JSONObject obj = null;
		if(null != json){
			CloseData data = null;
			try {
				obj = new JSONObject(json);
				if(null != obj){
					data = new CloseData();
					data.setLcz(obj.optInt("lcz"));
					data.setLydm(obj.optString("lydm"));
					data.setSdmc(obj.optString("sdmc"));
					JSONObject objDown = obj.optJSONObject("swz_down");
					if(null != objDown){
						data.setSwz_down(SearchResult.Water.getResfulWater(objDown));
					}
					// obj is reused here and from now on points at the swz_up child, so any read
					// from the root must come before this line.
					obj = obj.optJSONObject("swz_up");
					if(null != obj){
						data.setSwz_up(SearchResult.Water.getResfulWater(obj));
					}
					return data;
				}
			} catch (JSONException e) {
				BaseActivity.showToast(context, "系统忙,请稍后再试,获取跟随数据失败");
				e.printStackTrace();
				// When parsing the root text fails, data is still null at this point.
				return data;
			}
			
		}
		return null;
	}
}
