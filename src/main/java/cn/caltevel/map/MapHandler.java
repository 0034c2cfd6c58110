/*
 * Forwards message.obj to MapActivity.updateInfoPanel only for messages whose what equals
 * StatusPoller.statusWhat; every other message is ignored.
 */
package cn.caltevel.map;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程消息处理器：将消息数据交给信息面板更新
 */
class MapHandler extends Handler {
    final MapActivity activity;

    MapHandler(MapActivity param1) {
        this.activity = param1;
    }

    public void handleMessage(Message message) {
        if (message.what == StatusPoller.statusWhat) {
            Object data = message.obj;
            this.activity.updateInfoPanel(data);
        }
    }
}
