/*
 * Turns the reply to a status request into a CloseData and sends it to the poller's handler as a
 * message with code statusWhat. The message carries the coordinates the request was sent for.
 * Failures and replies that parse to null produce no message.
 */
package cn.caltevel.map;

import android.os.Handler;
import android.os.Message;

import cn.caltevel.entity.CloseData;

class StatusResponseHandler extends com.a.a.a.f {
    final StatusPoller owner;
    private final double lat;
    private final double lon;
    private final Handler handler;

    StatusResponseHandler(StatusPoller owner, double lat, double lon, Handler handler) {
        this.owner = owner;
        this.lat = lat;
        this.lon = lon;
        this.handler = handler;
    }

    @Override
    public void onSuccess(String response) {
        CloseData closeData = CloseData.getCloseData(response, owner.activity);
        if (closeData != null) {
            // The stored coordinates come from the request, not the reply, so the handler sees
            // where the query was made.
            closeData.lat = lat;
            closeData.lng = lon;
            Message message = handler.obtainMessage();
            message.what = StatusPoller.statusWhat;
            message.obj = closeData;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(Throwable error) {

    }
}
