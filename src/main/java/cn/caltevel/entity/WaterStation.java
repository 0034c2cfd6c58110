/*
 * Holds one water-level station record, filled from a JSON response by getListWaterStation or from
 * an XML stream by parsexml. Both builders create a new instance per record and copy fields
 * through the setters, except JM, which is written directly. Each String getter that checks its
 * value turns null, empty or the literal text "null" into "" and stores that back in the field.
 * The caller therefore always gets a non-null string from those getters. The two double fields
 * keep 0.0 when their text cannot be parsed.
 */
package cn.caltevel.entity;

import android.content.Context;
import android.util.Xml;

import cn.caltevel.BaseActivity;
import cn.caltevel.utils.DateUtil;
import cn.caltevel.utils.TipView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 水位站
 *
 */
public class WaterStation implements Serializable{
	/**
	 * Fixed so serialized instances stay readable; changing it makes previously serialized data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 5791706705907439580L;

	/**站名称*/
	private String SWZMC;
	private String SWSJ;
	/**确认标记*/
	private String QRBJ;
	/**简码*/
	public String JM = "";
	private String DYTSWSJ;
	private String DETSWSJ;
	private String ZRCJ;
	/**发布时间*/
	private String FBSJ;
	private String KSYCSJ;
	/**是否关注*/
	private boolean focus;
	/**站点类型*/
	private String type;
	/**
	 * Stays 0.0 unless a builder parses a number for it.
	 */
	private double JD;
	private double WD;

	public double getWD() {
		return WD;
	}

	public void setWD(double wD) {
		this.WD = wD;
	}

	public double getJD() {
		return JD;
	}

	public void setJD(double jD) {
		this.JD = jD;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public String getSWZMC() {
		// The "null" check is needed because org.json optString turns a JSON null value into the
		// text "null". For example, SWZMC = "null" becomes "" and stays "" for later calls.
		if (SWZMC == null || SWZMC.equals("null") || SWZMC.equals("")) {
			SWZMC = "";
		}
		return SWZMC;
	}

	public void setSWZMC(String sWZMC) {
		SWZMC = sWZMC;
	}

	public String getSWSJ() {
		if (SWSJ == null || SWSJ.equals("null") || SWSJ.equals("")) {
			SWSJ = "";
		}
		return SWSJ;
	}

	public void setSWSJ(String sWSJ) {
		SWSJ = sWSJ;
	}

	public String getQRBJ() {
		if (QRBJ == null || QRBJ.equals("null") || QRBJ.equals("")) {
			QRBJ = "";
		}
		return QRBJ;
	}

	public void setQRBJ(String qRBJ) {
		QRBJ = qRBJ;
	}

	public String getDYTSWSJ() {
		if (DYTSWSJ == null || DYTSWSJ.equals("null") || DYTSWSJ.equals("")) {
			DYTSWSJ = "";
		}
		return DYTSWSJ;
	}

	public void setDYTSWSJ(String dYTSWSJ) {
		DYTSWSJ = dYTSWSJ;
	}

	public String getDETSWSJ() {
		if (DETSWSJ == null || DETSWSJ.equals("null") || DETSWSJ.equals("")) {
			DETSWSJ = "";
		}
		return DETSWSJ;
	}

	public void setDETSWSJ(String dETSWSJ) {
		DETSWSJ = dETSWSJ;
	}

	public String getZRCJ() {
		if (ZRCJ == null || ZRCJ.equals("null") || ZRCJ.equals("")) {
			ZRCJ = "";
		}
		return ZRCJ;
	}

	public void setZRCJ(String zRCJ) {
		ZRCJ = zRCJ;
	}

	public String getFBSJ() {
		if (FBSJ == null || FBSJ.equals("null") || FBSJ.equals("")) {
			FBSJ = "";
		}
		return FBSJ;
	}

	public void setFBSJ(String fBSJ) {
		FBSJ = fBSJ;
	}

	public String getKSYCSJ() {
		if (KSYCSJ == null || KSYCSJ.equals("null") || KSYCSJ.equals("")) {
			KSYCSJ = "";
		}
		return KSYCSJ;
	}

	public void setKSYCSJ(String kSYCSJ) {
		KSYCSJ = kSYCSJ;
	}
	/**
	 * Returns a list (possibly empty) only when the JSON has success true. A null response returns
	 * null with no feedback. success false or malformed JSON reports the raw response through
	 * MobclickAgent, shows a toast when isFullScreen, otherwise calls tipView.showLoadFailed, and
	 * returns null.
	 */
	public static List<WaterStation> getListWaterStation(String response, Context context, boolean isFullScreen,
			TipView tipView) {
		try {
			if (response != null) {
				JSONObject jsonObj = new JSONObject(response);
				if (jsonObj != null) {
					if (jsonObj.optBoolean("success")) {
						List<WaterStation> ws = new ArrayList<WaterStation>();
						// A missing or non-array "data" skips the loop, so a successful response
						// without records yields an empty list, not null.
						JSONArray dataJsonArray = jsonObj.optJSONArray("data");
						if (dataJsonArray != null && dataJsonArray.length() > 0) {
							for (int i = 0; i < dataJsonArray.length(); i++) {
								JSONObject dataJsonObj = dataJsonArray.optJSONObject(i);
								WaterStation item = new WaterStation();
								item.setDETSWSJ(dataJsonObj.optString("DETSWSJ"));
								item.setDYTSWSJ(dataJsonObj.optString("DYTSWSJ"));
								item.setQRBJ(dataJsonObj.optString("QRBJ"));
								item.setSWSJ(dataJsonObj.optString("SWSJ"));
								item.setSWZMC(dataJsonObj.optString("SWZMC"));
								item.setZRCJ(dataJsonObj.optString("ZRCJ"));
								item.JM = dataJsonObj.optString("JM");
								// KSYCSJ and FBSJ are expected as objects; only their "time" value
								// is formatted. optLong gives 0 when "time" is absent, and a
								// non-object value leaves the field null, which its getter turns
								// into "".
								JSONObject objKSYCSJ = dataJsonObj.optJSONObject("KSYCSJ");
								if (objKSYCSJ != null) {
									long timeL = objKSYCSJ.optLong("time");
									item.setKSYCSJ(DateUtil.formatHour(timeL));
								}

								JSONObject objFBSJ = dataJsonObj.optJSONObject("FBSJ");
								if (objFBSJ != null) {
									long timeL = objFBSJ.optLong("time");
									item.setFBSJ(DateUtil.formatHour(timeL));
								}

								String jdStr = dataJsonObj.optString("JD");
								String wdStr = dataJsonObj.optString("WD");
								// Both numbers are parsed before either is set, so one bad value
								// leaves both at 0.0. For example, JD "113.2" with WD "" throws on
								// WD, and neither field is set.
								try {
									double jd = Double.valueOf(jdStr);
									double wd = Double.valueOf(wdStr);
									item.setJD(jd);
									item.setWD(wd);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The record is kept even when its coordinates failed to parse.
								ws.add(item);
							}
						}
						return ws;
					} else {
						if (response != null && context != null) {
							MobclickAgent.reportError(context,
									"SCSWZ/YCSWZ/SEARCHSW/GETFOCUSED-水位站获取失败-" + response);
						}
						// When isFullScreen is false and tipView is null, the failure is reported
						// but nothing is shown.
						if (isFullScreen) {
							BaseActivity.showToast(context, "系统忙,请稍后再试,获取数据失败");
						} else if (tipView != null) {
							tipView.showLoadFailed();
						}
					}
				}
			}

		} catch (JSONException e) {
			// Reached for text that is not a JSON object, for example an HTML error page, and
			// gives the same feedback as success false.
			if (response != null && context != null) {
				MobclickAgent.reportError(context, "SCSWZ/YCSWZ/SEARCHSW/GETFOCUSED-水位站获取失败-" + response);
			}
			e.printStackTrace();
			if (isFullScreen) {
				BaseActivity.showToast(context, "系统忙,请稍后再试,获取数据失败");
			} else if (tipView != null) {
				tipView.showLoadFailed();
			}
		}
		// Every path except a successful response reaches this null.
		return null;
	}
	/**
	 * Returns null for a null stream, a parse or IO error, or a document without RECORDS. The list
	 * is created only at RECORDS, so a RECORD closing before it is dropped. Field tags are read
	 * only after a RECORD has started. The stream is closed before returning.
	 */
	public static List<WaterStation> parsexml(InputStream stream) {
		List<WaterStation> ws = null;
		if (stream != null) {
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			try {
				parser.setInput(stream, "UTF-8"); //设置输入流 并指明编码方式

				int eventType = parser.getEventType();
				WaterStation w = null;
				// Events are handled in document order. A second RECORDS start tag replaces the
				// list, dropping records gathered before it.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals("RECORDS")) {
							ws = new ArrayList<WaterStation>();
						} else if (name.equals("RECORD")) {
							w = new WaterStation();
						} else if (w != null) {
							if (name.equals("SWZMC")) {
								// nextText moves the parser to the field's own end tag, so END_TAG
								// below only sees RECORD, RECORDS and unhandled tags.
								w.setSWZMC(parser.nextText());
							} else if (name.equals("JM")) {
								w.JM = parser.nextText();
							} else if (name.equals("JD")) {
								String jd = parser.nextText();
								try {
									// An empty or non-numeric value throws NumberFormatException,
									// which is caught, so the field keeps 0.0.
									w.setJD(Double.parseDouble(jd));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (name.equals("WD")) {
								String jd = parser.nextText();
								try {
									w.setWD(Double.parseDouble(jd));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// Each RECORD end tag appends the instance created at the latest RECORD
						// start tag.
						if ("RECORD".equals(parser.getName()) && ws != null) {
							ws.add(w);
						}
						break;
					}
					eventType = parser.next();
				}
				// The finally block still closes the stream after this return.
				return ws;

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
