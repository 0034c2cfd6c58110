/*
 * Handles the reply to a vessel request for one map envelope. A parsed vessel list goes to the
 * owning MapLayer for loading and is posted on the EventBus together with that envelope. A failure
 * or a reply that parses to null clears the owner's cached envelope and loading flag.
 */
package cn.caltevel.map;

import cn.caltevel.business.AddAisWordsEvent;
import cn.caltevel.entity.AisVessel;

import com.esri.core.geometry.Envelope;

import de.greenrobot.event.EventBus;

import java.util.List;

class AisResponseHandler extends com.a.a.a.f {
    final MapLayer owner;
    private final Envelope envelope;

    AisResponseHandler(MapLayer owner, Envelope envelope) {
        this.owner = owner;
        this.envelope = envelope;
    }

    @Override
    public void onSuccess(String response) {
        List<AisVessel> vesselList = AisVessel.getListDetail(response);
        if (vesselList != null) {
            owner.submitLoad(vesselList, envelope);
            AddAisWordsEvent event = new AddAisWordsEvent(vesselList, envelope);
            EventBus.getDefault().post(event);
        } else {
            // This is the same reset as onFailure, so a reply that parses to null is treated as a
            // failed request and the owner is not left marked as loading.
            owner.cachedEnvelope = null;
            owner.loading = false;
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(Throwable error) {
        owner.cachedEnvelope = null;
        owner.loading = false;
    }
}
