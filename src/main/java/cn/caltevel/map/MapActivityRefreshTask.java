package cn.caltevel.map;

/**
 * 隐藏面板并更新图层
 */
class MapActivityRefreshTask implements Runnable {
    final MapActivity activity;

    MapActivityRefreshTask(MapActivity param1) {
        this.activity = param1;
    }

    /**
     * Panels are hidden before aisLayer rechecks its visibility and extent.
     */
    public void run() {
        activity.hidePanels();
        activity.aisLayer.updateLayer();
    }
}
