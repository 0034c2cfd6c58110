/*
 * Holds one AIS ship record and builds lists of such records from JSON replies. Most fields are
 * strings, while latitude and longitude are doubles. getList reads a compact "data" array of
 * coordinate pairs and fills only the position. getListDetail and getAISDetail read keyed objects
 * and fill every field from keys named like the fields. The String getters return "" in place of
 * null, so display code needs no null checks, and getText exposes the ship name to code that works
 * with Textable items.
 */
package cn.caltevel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AisVessel implements Textable,Serializable{

	private static final long serialVersionUID = -6110775933611362445L;
	private String mmsi;
	private String imo;
	private String callsign;
	private String shipname;
	private String length;
	private String width;
	private String trueheading;
	private String cargotype;
	private String draft;
	private String dest;
	private String eta;
	private String utc;
	private String classtype;
	private String speed;
	private String status;
	 private String course;
	 private String pos_fix;
	 private double lat;
	 private double lon;
	 private String vdesc;
	 //绘制一新目标
	 public int graphicId;
	 
	 public boolean track = false;
	 
		/**
		 * Like every String getter in this class, this maps an unset or null field to "" and
		 * leaves the stored field untouched.
		 */
		public String getCourse() {
			return course==null?"":course;
		}
		public void setCourse(String course) {
			this.course = course;
		}
		/**
		 * lat and lon default to 0.0 when never set; the detail parsers set them to NaN when the
		 * key is missing, because optDouble returns NaN.
		 */
		public double getLat() {
			return lat;
		}
		public void setLat(double lat) {
			this.lat = lat;
		}
		public double getLon() {
			return lon;
		}
		public void setLon(double lon) {
			this.lon = lon;
		}
		public String getSpeed() {
			return speed==null?"":speed;
		}
		public void setSpeed(String speed) {
			this.speed = speed;
		}
		public String getStatus() {
			return status==null?"":status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getTrueheading() {
			return trueheading==null?"":trueheading;
		}
		public void setTrueheading(String trueheading) {
			this.trueheading = trueheading;
		}
		public String getVdesc() {
			return vdesc==null?"":vdesc;
		}
		public void setVdesc(String vdesc) {
			this.vdesc = vdesc;
		}
		public String getMmsi() {
			return mmsi==null?"":mmsi;
		}
		public void setMmsi(String mmsi) {
			this.mmsi = mmsi;
		}
		public String getImo() {
			return imo==null?"":imo;
		}
		public void setImo(String imo) {
			this.imo = imo;
		}
		public String getCallsign() {
			return callsign==null?"":callsign;
		}
		public void setCallsign(String callsign) {
			this.callsign = callsign;
		}
		public String getShipname() {
			return shipname==null?"":shipname;
		}
		public void setShipname(String shipname) {
			this.shipname = shipname;
		}
		public String getCargotype() {
			return cargotype==null?"":cargotype;
		}
		public void setCargotype(String cargotype) {
			this.cargotype = cargotype;
		}
		public String getLength() {
			return length==null?"":length;
		}
		public void setLength(String length) {
			this.length = length;
		}
		public String getWidth() {
			return width==null?"":width;
		}
		public void setWidth(String width) {
			this.width = width;
		}
		public String getPos_fix() {
			return pos_fix==null?"":pos_fix;
		}
		public void setPos_fix(String pos_fix) {
			this.pos_fix = pos_fix;
		}
		public String getEta() {
			return eta==null?"":eta;
		}
		public void setEta(String eta) {
			this.eta = eta;
		}
		public String getDraft() {
			return draft==null?"":draft;
		}
		public void setDraft(String draft) {
			this.draft = draft;
		}
		public String getDest() {
			return dest==null?"":dest;
		}
		public void setDest(String dest) {
			this.dest = dest;
		}
		public String getClasstype() {
			return classtype==null?"":classtype;
		}
		public void setClasstype(String classtype) {
			this.classtype = classtype;
		}
		public String getUtc() {
			return utc==null?"":utc;
		}
		public void setUtc(String utc) {
			this.utc = utc;
		}


		/**
		 * Parses text shaped as {"data":[[lon,lat],...]}. Each element that is an array of at
		 * least two entries becomes a vessel with only lon (index 0) and lat (index 1) set. For
		 * example, [[121.5,31.2],[7]] yields one vessel at lon 121.5, lat 31.2. Returns null for
		 * unparsable text or for a missing or empty "data" array.
		 */
		public static List<AisVessel> getList(String json){
			JSONObject obj = null;
			List<AisVessel> list = null;
			try {
				obj = new JSONObject(json);
				JSONArray array = obj.optJSONArray("data");
				if(null != array && array.length()>0){
				list = new ArrayList<AisVessel>();
				for (int i = 0; i < array.length(); i++) {
					JSONArray data = array.optJSONArray(i);
					// Entries with fewer than two values are skipped, and a non-numeric value
					// becomes NaN rather than an error.
					if(null != data && data.length() > 1){
						double lon = data.optDouble(0);
						double lat = data.optDouble(1);
						AisVessel vessel = new AisVessel();
						vessel.setLat(lat);
						vessel.setLon(lon);
						list.add(vessel);
					}
				}
			
				}
			} catch (JSONException e) {
				// When parsing fails, list is still null, so the caller gets null.
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * A null json returns null without parsing, and a missing "data" array also returns null.
		 * Every element is read as an object whose missing string keys become "" via optString and
		 * whose missing lat or lon become NaN.
		 */
		public static List<AisVessel> getListDetail(String json){
			JSONObject obj = null;
			List<AisVessel> list = null;
			if(null != json){
			try {
				obj = new JSONObject(json);
				JSONArray array = obj.optJSONArray("data");
				if(null != array){
				// The list is created before the loop, so a present but empty array yields an
				// empty list rather than null, unlike getList.
				list = new ArrayList<AisVessel>();
				for (int i = 0; i < array.length(); i++) {
					AisVessel v = new AisVessel();
					JSONObject data = array.optJSONObject(i);
					v.setCallsign(data.optString("callsign"));
					v.setCargotype(data.optString("cargotype"));
					v.setClasstype(data.optString("classtype"));
					v.setCourse(data.optString("course"));
					v.setDest(data.optString("dest"));
					v.setDraft(data.optString("draft"));
					v.setEta(data.optString("eta"));
					v.setImo(data.optString("imo"));
					v.setLat(data.optDouble("lat"));
					v.setLength(data.optString("length"));
					v.setLon(data.optDouble("lon"));
					v.setMmsi(data.optString("mmsi"));
					v.setPos_fix(data.optString("pos_fix"));
					v.setShipname(data.optString("shipname"));
					v.setSpeed(data.optString("speed"));
					v.setStatus(data.optString("status"));
					v.setTrueheading(data.optString("trueheading"));
					v.setUtc(data.optString("utc"));
					v.setVdesc(data.optString("vdesc"));
					v.setWidth(data.optString("width"));
					list.add(v);
				}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			return list;
		}
		/**
		 * Uses the same key-to-field mapping as getListDetail, but for one object that is already
		 * parsed; the two mappings must be kept in step. The opt methods do not throw, so no
		 * exception handling is needed.
		 */
		public static AisVessel getAISDetail(JSONObject obj){
			AisVessel v = new AisVessel();
			v.setCallsign(obj.optString("callsign"));
			v.setCargotype(obj.optString("cargotype"));
			v.setClasstype(obj.optString("classtype"));
			v.setCourse(obj.optString("course"));
			v.setDest(obj.optString("dest"));
			v.setDraft(obj.optString("draft"));
			v.setEta(obj.optString("eta"));
			v.setImo(obj.optString("imo"));
			v.setLat(obj.optDouble("lat"));
			v.setLength(obj.optString("length"));
			v.setLon(obj.optDouble("lon"));
			v.setMmsi(obj.optString("mmsi"));
			v.setPos_fix(obj.optString("pos_fix"));
			v.setShipname(obj.optString("shipname"));
			v.setSpeed(obj.optString("speed"));
			v.setStatus(obj.optString("status"));
			v.setTrueheading(obj.optString("trueheading"));
			v.setUtc(obj.optString("utc"));
			v.setVdesc(obj.optString("vdesc"));
			v.setWidth(obj.optString("width"));
			return v;
		}
		

		@Override
		public String getText() {
			// Yields "" when no ship name is set, because getShipname replaces null.
			return getShipname();
		}
}
