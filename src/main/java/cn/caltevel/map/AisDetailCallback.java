/*
 * Success handler that parses a JSON response with AisVessel.getAISDetail and posts the vessel as
 * a TrackAisEvent on the default EventBus; the failure and finish callbacks do nothing.
 */
package cn.caltevel.map;

import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.TrackAisEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class AisDetailCallback extends com.a.a.a.f {
    final AisPollTask controller;

    AisDetailCallback(AisPollTask aisPollTask) {
        super();
        this.controller = aisPollTask;
    }

    @Override
    public void onSuccess(String res) {
        // A null response is ignored, and malformed JSON is printed and dropped, so no event is
        // posted in either case.
        if (res != null) {
            try {
                AisVessel vessel = AisVessel.getAISDetail(new JSONObject(res));
                EventBus.getDefault().post(new TrackAisEvent(vessel));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    public void onFinish() {
    }
}
