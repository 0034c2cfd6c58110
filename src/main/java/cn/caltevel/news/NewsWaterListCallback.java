/*
 * Handles NewsWaterList's load. onSuccess parses the stations, passes them to a
 * WaterStationNotifyThread with message code 2 and saves the refresh time. onFailure shows an
 * error and posts NewsWaterListRetryTask after 100 ms.
 */
package cn.caltevel.news;

import android.content.Context;
import android.text.format.DateUtils;

import cn.caltevel.entity.WaterStation;
import cn.caltevel.utils.PreferenceUtils;

import java.util.List;

class NewsWaterListCallback extends com.a.a.a.f {

	final NewsWaterList outer;

	NewsWaterListCallback(NewsWaterList newsWaterList) {
		outer = newsWaterList;
	}

	@Override
	public void onSuccess(String content) {
		// Tells the parser whether rows are already shown; onFailure passes the same check to
		// showError.
		boolean hasData = outer.waterStations.size() > 0;
		List<WaterStation> list = WaterStation.getListWaterStation(content,
				outer, hasData, outer.tipView);
		new WaterStationNotifyThread(outer.mContext, outer.handler, list, 2)
				.start();
		// 记录刷新时间
		Context context = outer.getApplicationContext();
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The key appends level and dataType to the class name, so each combination keeps its own
		// time; level 1 with dataType 0 makes the key end in 10.
		PreferenceUtils.setStringPref(outer, NewsWaterList.class.getName()
				+ outer.level + outer.dataType, label);

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onFailure(Throwable error) {
		boolean hasData = outer.waterStations.size() > 0;
		if (outer.tipView != null) {
			outer.tipView.showError(error, hasData);
		}
		outer.handler
				.postDelayed(new NewsWaterListRetryTask(this), 100);

	}

}
