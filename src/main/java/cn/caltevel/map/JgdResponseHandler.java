/*
 * Handles the reply to one JGD request: a parsed list goes to the layer's submitLoad with the
 * request's envelope, and a failure or unparsable reply clears the layer's cachedEnvelope so the
 * next updateLayer asks again.
 */
package cn.caltevel.map;

import cn.caltevel.entity.Data;

import com.esri.core.geometry.Envelope;
import com.google.gson.Gson;

import java.util.List;

/**
 * 交管点请求回调
 */
class JgdResponseHandler extends com.a.a.a.f {
    final JgdLayer owner;
    private final Envelope envelope;

    JgdResponseHandler(JgdLayer param1, Envelope param2) {
        this.owner = param1;
        this.envelope = param2;
    }

    public void onFailure(Throwable error) {
        this.owner.cachedEnvelope = null;
    }

    public void onFinish() {
    }

    public void onSuccess(String response) {
        List l = null;
        try {
            Gson gson = new Gson();
            // An empty response parses to null, and the NullPointerException from data.data is
            // caught, leaving l null.
            Data data = gson.fromJson(response, new JgdTypeToken(this).getType());
            l = data.data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (l != null) {
            this.owner.submitLoad(l, this.envelope);
        } else {
            this.owner.cachedEnvelope = null;
        }
    }
}
