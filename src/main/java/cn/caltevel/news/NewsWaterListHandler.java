package cn.caltevel.news;

import android.os.Handler;
import android.os.Message;

import cn.caltevel.entity.WaterStation;

import java.util.List;

/**
 * Gets the stations from WaterStationNotifyThread: what 2 after the first load, 1 after a pull.
 * A null list keeps the rows (the parser has shown its tip or toast).
 */
class NewsWaterListHandler extends Handler {

	final NewsWaterList outer;

	NewsWaterListHandler(NewsWaterList newsWaterList) {
		outer = newsWaterList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		List<WaterStation> list = (List<WaterStation>) msg.obj;
		if (list != null) {
			outer.waterStations.clear();
			outer.waterStations.addAll(list);
			outer.adapter.notifyDataSetChanged();
			if (list.size() > 0) {
				outer.tipView.clearTip();
			} else {
				outer.tipView.showCustomError("暂无水位站数据");
			}
		}
		outer.waterListView.onRefreshComplete();
	}
}
