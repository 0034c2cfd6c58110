/*
 * Parses a water-level response into a WaterChanged holding two station lists: "SCDATA" entries
 * fill the measured list and "YCDATA" entries fill the forecast list. Both loops copy the same
 * five string fields. Measured stations also take "JM" and a formatted "FBSJ" time, and forecast
 * stations take a formatted "KSYCSJ" time. On failure, the caller's flags choose between a toast
 * and a TipView failure state.
 */
package cn.caltevel.entity;

import android.content.Context;

import cn.caltevel.BaseActivity;
import cn.caltevel.utils.TipView;
import cn.caltevel.utils.DateUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterChanged implements Serializable {

	private static final long serialVersionUID = -6594529415497447499L;
	
	/**
	 * Each list stays null, not empty, when its array is missing or empty, so readers must
	 * null-check both.
	 */
	private List<WaterStation> measuedList;
	private List<WaterStation> forcastedList;
	public List<WaterStation> getMeasuedList() {
		return measuedList;
	}
	public void setMeasuedList(List<WaterStation> measuedList) {
		this.measuedList = measuedList;
	}
	public List<WaterStation> getForcastedList() {
		return forcastedList;
	}
	public void setForcastedList(List<WaterStation> forcastedList) {
		this.forcastedList = forcastedList;
	}
	
	/**
	 * Returns a WaterChanged only when result parses and "success" is true. A null result, a false
	 * flag and a JSONException all return null; the last two first report the raw response through
	 * MobclickAgent when ctx is non-null.
	 */
	public static WaterChanged getWaterChanged(String result, Context ctx, boolean showError, boolean showDefaultMsg, TipView tipView){
		if(result != null){
			try {
				JSONObject json = new JSONObject(result);
				if(json != null){
					boolean success = json.optBoolean("success");
					if(success){
						WaterChanged waterChanged = new WaterChanged();
						JSONArray SCDATAArray = json.optJSONArray("SCDATA");// 实测数据
						if(SCDATAArray != null && SCDATAArray.length() > 0){
							List<WaterStation> measuedList = new ArrayList<WaterStation>();
							for(int i = 0; i < SCDATAArray.length(); i++){
								JSONObject obj = SCDATAArray.optJSONObject(i);
								WaterStation station = new WaterStation();
								station.setDETSWSJ(obj.optString("DETSWSJ"));
								station.setDYTSWSJ(obj.optString("DYTSWSJ"));
								station.setQRBJ(obj.optString("QRBJ"));
								station.setSWSJ(obj.optString("SWSJ"));
								station.setSWZMC(obj.optString("SWZMC"));
								station.JM = obj.optString("JM");
								JSONObject FBSJObj = obj.optJSONObject("FBSJ");
								if(FBSJObj != null){
									// The "time" value is read as a long and passed to
									// DateUtil.formatHour; a missing "time" passes 0.
									station.setFBSJ(DateUtil.formatHour(FBSJObj.optLong("time")));
								}
								measuedList.add(station);
							}
							waterChanged.setMeasuedList(measuedList);
						}
						
						JSONArray YCDATAArray = json.optJSONArray("YCDATA");// 预测数据
						if(YCDATAArray != null && YCDATAArray.length() > 0){
							List<WaterStation> forcastedList = new ArrayList<WaterStation>();
							for(int j = 0; j < YCDATAArray.length(); j++){
								JSONObject obj = YCDATAArray.optJSONObject(j);
								WaterStation station = new WaterStation();
								station.setDETSWSJ(obj.optString("DETSWSJ"));
								station.setDYTSWSJ(obj.optString("DYTSWSJ"));
								station.setQRBJ(obj.optString("QRBJ"));
								station.setSWSJ(obj.optString("SWSJ"));
								station.setSWZMC(obj.optString("SWZMC"));
								JSONObject KSYCSJObj = obj.optJSONObject("KSYCSJ");
								if(KSYCSJObj != null){
									station.setKSYCSJ(DateUtil.formatHour(KSYCSJObj.optLong("time")));
								}
								forcastedList.add(station);
							}
							waterChanged.setForcastedList(forcastedList);
						}
						return waterChanged;
					}else{
						if(result != null && ctx != null){
							MobclickAgent.reportError(ctx, "SW-水位站获取失败-" + result);
						}
						// With showDefaultMsg true a toast is shown. Otherwise the TipView, if
						// given, shows its failure state, and with neither the failure stays
						// silent apart from the report.
						if(showDefaultMsg){
							BaseActivity.showToast(ctx, "系统忙,请稍后再试,获取数据失败");
						}else{
							if(tipView != null){
								tipView.showLoadFailed();
								return null;
							}
						}
					}
				}
			} catch (JSONException e) {
				if(result != null && ctx != null){
					MobclickAgent.reportError(ctx, "SW-水位站获取失败-" + result);
				}
				e.printStackTrace();
				if(showDefaultMsg){
					BaseActivity.showToast(ctx, "系统忙,请稍后再试,获取数据失败");
				}else{
					if(tipView != null){
						tipView.showLoadFailed();
					}
				}
				// The exception path returns null in every branch, matching the false-flag path.
				return null;
			}
		}
		return null;
	}
	
}
