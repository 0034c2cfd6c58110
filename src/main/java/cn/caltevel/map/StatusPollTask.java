/*
 * Timer body that StatusPoller runs every 15 seconds. Unless AisPollingTimer reports a run in
 * progress, and only while BaseApplication holds both a point and a location, it starts a
 * nearest-mileage lookup. In locate state 1 it also sends a status request for the current
 * longitude and latitude; results reach the poller's handler.
 */
package cn.caltevel.map;

import cn.caltevel.BaseApplication;
import cn.caltevel.utils.MileageQuery;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {
    final StatusPoller owner;

    StatusPollTask(StatusPoller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(!AisPollingTimer.running){
            if (BaseApplication.point != null && BaseApplication.location != null) {
                MileageQuery.findNearestMileage(owner.activity, BaseApplication.point, owner.handler,
                        BaseApplication.location);
                if (owner.activity.locateState == 1) {
                    owner.requestStatus(owner.activity, BaseApplication.location.getLongitude(),
                            BaseApplication.location.getLatitude(), owner.handler);
                }
            }
        }
    }
}
