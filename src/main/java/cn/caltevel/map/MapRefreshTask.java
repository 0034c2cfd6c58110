/*
 * Runnable posted to the activity's UI handler after a track is drawn, refreshing the scale bar.
 */
package cn.caltevel.map;

class MapRefreshTask implements Runnable {

    final TrackLayer owner;

    MapRefreshTask(TrackLayer trackLayer) {
        this.owner = trackLayer;
    }

    public void run() {
        owner.activity.updateScaleBar();
    }
}
