/*
 * Carries a parsed list and its request envelope to the executor used by MapLayer.submitLoad,
 * where it calls applyGraphics on the owning layer.
 */
package cn.caltevel.map;

import com.esri.core.geometry.Envelope;

import java.util.List;

/**
 * 后台线程任务：将解析后的数据应用到图层
 */
class NearbyLoadTask implements Runnable {
    private final List data;
    private final Envelope envelope;
    final MapLayer owner;

    NearbyLoadTask(MapLayer param1, List param2, Envelope param3) {
        this.owner = param1;
        this.data = param2;
        this.envelope = param3;
    }

    public void run() {
        this.owner.applyGraphics(this.data, this.envelope);
    }
}
