/*
 * Executor task from setTracks: waits on ready, draws the thinned list or else the reversed full
 * list with the map reframed, then re-arms ready and records the scale band in mode.
 */
package cn.caltevel.map;

import java.util.List;

class TrackShowTask implements Runnable {

    final  TrackLayer owner;

    private final List tracks;

    TrackShowTask(TrackLayer trackLayer, List tracks) {
        this.owner = trackLayer;
        this.tracks = tracks;
    }

    public void run() {
        // Waits until the delayed filter pass has run.
        while (owner.ready) ;
        // Empty when the track had fewer than two points; reversing the full list keeps the same
        // newest-first order as the thinned one.
        if (owner.filteredTracks != null && owner.filteredTracks.size() > 0) {
            owner.drawTracks(owner.filteredTracks, true);
            owner.ready = true;
        } else {
            owner.drawTracks(owner.reverseList(tracks), true);
            owner.ready = true;
        }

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
