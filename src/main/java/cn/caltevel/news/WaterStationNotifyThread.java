/*
 * On its own thread, marks each parsed station as followed or not through FocusDao.isFocused. It
 * then sends the list to the caller's handler in a Message whose what is the given code: 1 from
 * NewsRefreshCallback, 2 from NewsWaterListCallback.
 */
package cn.caltevel.news;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;

import java.util.List;

public class WaterStationNotifyThread extends Thread {

	Context context;
	Handler handler;
	List<WaterStation> stations;
	int what;

	public WaterStationNotifyThread(Context context, Handler handler,
			List<WaterStation> stations, int what) {
		this.context = context;
		this.handler = handler;
		this.stations = stations;
		this.what = what;
	}

	@Override
	public void run() {
		if (stations != null) {
			for (int i = 0; i < stations.size(); i++) {
				WaterStation ws = stations.get(i);
				ws.setFocus(FocusDao.isFocused(ws, this.context));
			}
		}
		// 通知UI线程数据已加载好，开始更新UI
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = stations;
		handler.sendMessage(msg);
		super.run();
	}
}
