/*
 * Turns search responses into one mixed, raw-typed List whose elements are Water, Port, Area or
 * AisVessel objects. getSearchResult dispatches each item of "data" on its "type" string to the
 * matching parser. getSearchResult1 builds AisVessel objects directly from vessel fields, and
 * getSearchResultAll combines both from one response. The static NUM holds the "total" of the last
 * response parsed by getSearchResult and is shared by all callers.
 */
package cn.caltevel.entity;

import android.content.Context;

import cn.caltevel.BaseActivity;
import cn.caltevel.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult implements Serializable{


	private static final long serialVersionUID = -7522963649997561009L;
	/**
	 * These strings must match the "type" values in the response exactly, since equals compares
	 * them character for character.
	 */
	public final static String TYPE_STATION_SC = "实测水位站";
	public final static String TYPE_STATION_YC = "预测水位站";
	public final static String TYPE_PORT = "港口";
	public final static String TYPE_AREA = "地名";
	public final static String TYPE_BOAT = "船舶";
	/**
	 * Overwritten on every successful parse by getSearchResult, with 0 when "total" is missing;
	 * getSearchResult1 leaves it unchanged.
	 */
	public static int NUM = 0;
	
	public static List getSearchResult(String result, Context ctx){
		List list = new ArrayList();
		try {
			if(result != null){
				JSONObject json = new JSONObject(result);
				if(json != null){
					NUM = json.optInt("total");
					JSONArray array = json.optJSONArray("data");
					if(array != null && array.length() > 0){
						for(int i = 0; i < array.length(); i++){
							JSONObject obj = array.optJSONObject(i);
							String type = obj.optString("type");
							// Items of any other type are skipped, so the list can be shorter than
							// both the data array and NUM.
							if(type.equals(TYPE_STATION_SC) || type.equals(TYPE_STATION_YC)){
								Water water = Water.getResfulWater(obj);
								list.add(water);
							}else if(type.equals(TYPE_PORT)){
								Port port = Port.getResfulPort(obj);
								list.add(port);
							}else if(type.equals(TYPE_AREA)){
								Area area = Area.getArea(obj);
								list.add(area);
							}else if(type.equals(TYPE_BOAT)){
								AisVessel vessel = AisVessel.getAISDetail(obj);
								list.add(vessel);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			BaseActivity.showToast(ctx, "系统忙,请稍后再试");
			e.printStackTrace();
		}
		return list;
	}
	
	public static List getSearchResultAll(String result, Context ctx){
		List list = new ArrayList();
		try {
			JSONObject json = new JSONObject(result);
			// Vessels from "ais" come first, then items from "diming". If "ais" is missing,
			// optJSONObject returns null and toString throws, so the catch returns an empty list
			// without reading "diming".
			list.addAll(getSearchResult1(json.optJSONObject("ais").toString(), ctx));
			list.addAll(getSearchResult(json.optJSONObject("diming").toString(), ctx));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List getSearchResult1(String result, Context ctx){
		List list = new ArrayList();
		if(result != null){
			try {
				JSONObject json = new JSONObject(result);
				if(json != null){
					JSONArray array = json.optJSONArray("data");
					if(array != null && array.length() > 0){
						for(int i = 0; i < array.length(); i++){
							JSONObject obj = array.optJSONObject(i);
							AisVessel vessel = new AisVessel();
							vessel.setCargotype(obj.optString("cargotype"));
							vessel.setMmsi(obj.optString("mmsi"));
							vessel.setShipname(obj.optString("shipname"));
							vessel.setUtc(obj.optString("utc"));
							vessel.setCallsign(obj.optString("callsign"));
							vessel.setImo(obj.optString("imo"));
							list.add(vessel);
						}
					}
				}
			} catch (JSONException e) {
				BaseActivity.showToast(ctx, "系统忙,请稍后再试");
				e.printStackTrace();
			}
		}
		return list;
	}

	public static class Water implements Serializable{

		private static final long serialVersionUID = -2395044850265795814L;

		public String name;
		public String type;
		public int milage;
		public String range;
		public String time;
		public double value;
		public String datum;
		public double first;
		public double second;
		public double lat;
		public double lon;
		
		/**
		 * Name and type come from the top level. The other fields stay at their defaults (null, 0
		 * or 0.0) when "desc" is absent, and keys missing inside "desc" give 0 for milage but NaN
		 * for the doubles.
		 */
		public static Water getResfulWater(JSONObject obj){
			Water water = new Water();
			water.name = obj.optString("name");
			water.type = obj.optString("type");
			JSONObject objDesc = obj.optJSONObject("desc");
			if(objDesc != null){
				water.milage = objDesc.optInt("milage");
				water.range = objDesc.optString("range");
				water.time = DateUtil.formatHourFromString(objDesc.optString("time"));
				water.value = objDesc.optDouble("value");
				water.datum = objDesc.optString("datum");
				water.first = objDesc.optDouble("first");
				water.second = objDesc.optDouble("second");
				water.lat = objDesc.optDouble("lat");
				water.lon = objDesc.optDouble("lon");
			}
			return water;
		}
	}
}
