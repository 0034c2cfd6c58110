/*
 * Delayed step that thins the tracks at a 100 dp spacing converted to map units and stores the
 * result in filteredTracks, and only after that clears ready to release the waiting TrackShowTask.
 */
package cn.caltevel.map;

import cn.caltevel.utils.DensityUtils;

import java.util.List;

class TrackFilterTask implements Runnable {

    final  TrackLayer owner;
    private final List tracks;

    TrackFilterTask(TrackLayer trackLayer, List tracks) {
        this.owner = trackLayer;
        this.tracks = tracks;
    }

    public void run() {
        owner.filteredTracks = owner.thinByDistance(tracks, owner.pixelsToMapLength(DensityUtils.dip2px(owner.activity, 100)));
        owner.ready = false;
    }
}
