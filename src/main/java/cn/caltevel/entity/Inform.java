/*
 * Parses the latest-announcements reply into Inform objects grouped by their numeric type. Only
 * getInfoList builds instances, so the fields are set once there and then read through the
 * getters; importance alone is public.
 */
package cn.caltevel.entity;

import android.content.Context;

import cn.caltevel.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通告 (/rest/GetLatestConsultation). time is "yyyy-MM-dd HH:mm:ss.S".
 */
public class Inform {

	private String title;
	private String from;
	private String smallpicturename;
	private String source;
	private String time;
	public int importance;

	/**
	 * Reply {data:[{type,title,from,smallpicturename,source,time,importance}]}, grouped by type.
	 * Returns null when the reply cannot be read.
	 */
	public static Map<Integer, List<Inform>> getInfoList(String result, Context ctx) {
		Map<Integer, List<Inform>> maps = new HashMap<Integer, List<Inform>>();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Inform inform = new Inform();
				// A missing key gives an empty string here, not null.
				inform.title = obj.optString("title");
				inform.from = obj.optString("from");
				inform.smallpicturename = obj.optString("smallpicturename");
				inform.source = obj.optString("source");
				inform.time = obj.optString("time");
				inform.importance = obj.optInt("importance");
				int type = obj.optInt("type");
				// optInt returns 0 for a missing or non-numeric type, so untyped items land in
				// group 0. Each new type gets its own list, and order within a type follows the
				// array.
				if (maps.get(type) == null) {
					maps.put(type, new ArrayList<Inform>());
				}
				maps.get(type).add(inform);
			}
		} catch (JSONException e) {
			// A malformed reply, such as one with no data array or a non-object element, ends
			// here. The user sees a busy toast and the caller gets null rather than a partial map.
			BaseActivity.showToast(ctx, "系统忙,请稍后再试");
			return null;
		}
		return maps;
	}

	public String getTitle() {
		return title;
	}
	public String getFrom() {
		return from;
	}
	public String getSmallpicturename() {
		return smallpicturename;
	}
	public String getSource() {
		return source;
	}
	public String getTime() {
		return time;
	}
}
