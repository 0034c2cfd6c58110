/*
 * Handles a refresh for NewsWaterList. onSuccess parses the response and hands the list to a
 * WaterStationNotifyThread with message code 1. onFailure ends the progress, shows an error that
 * keeps existing rows, and posts NewsRefreshRetryTask after 100 ms.
 */
package cn.caltevel.news;

import cn.caltevel.entity.WaterStation;

import java.util.List;

class NewsRefreshCallback extends com.a.a.a.f {

	final NewsWaterList outer;

	NewsRefreshCallback(NewsWaterList newsWaterList) {
		outer = newsWaterList;
	}

	@Override
	public void onSuccess(String content) {
		List<WaterStation> list = WaterStation.getListWaterStation(content,
				outer, true, outer.tipView);
		new WaterStationNotifyThread(outer.mContext, outer.handler, list, 1)
				.start();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onFailure(Throwable error) {
		outer.finishProgress();
		if (outer.tipView != null) {
			outer.tipView.showError(error, true);
		}
		outer.handler
				.postDelayed(new NewsRefreshRetryTask(this), 100);

	}
}
