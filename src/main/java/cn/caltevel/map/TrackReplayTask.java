/*
 * Executor task behind showTracks: redraws the given points without reframing, then records the
 * current scale band in mode (1, 2 or 3) so onEvent skips redraws within that band.
 */
package cn.caltevel.map;

import java.util.List;

class TrackReplayTask implements Runnable {

    final  TrackLayer owner;

    private final List tracks;

    TrackReplayTask(TrackLayer trackLayer, List tracks) {
        this.owner = trackLayer;
        this.tracks = tracks;
    }

    public void run() {
        owner.drawTracks(tracks, false);
        double zoom = owner.mapView.getScale();
        if (zoom >= 0 && zoom <= 70000) {
            owner.mode = 1;
        } else if (zoom > 70000 && zoom <= 900000) {
            owner.mode = 2;
        } else if (zoom > 900000) {
            owner.mode = 3;
        }
    }
}
