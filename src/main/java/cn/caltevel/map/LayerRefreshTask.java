/*
 * Posted by MapLayer.removeIfSelected to activity.uiHandler, so the layer's onSelectionCleared
 * runs through that handler.
 */
package cn.caltevel.map;

/**
 * UI 线程任务：通知图层选中已清除
 */
class LayerRefreshTask implements Runnable {
    final MapLayer owner;

    LayerRefreshTask(MapLayer param1) {
        this.owner = param1;
    }

    public void run() {
        this.owner.onSelectionCleared();
    }
}
