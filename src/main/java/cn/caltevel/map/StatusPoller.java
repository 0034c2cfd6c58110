/*
 * A Timer that starts polling as soon as it is constructed and sends status requests whose replies
 * arrive as handler messages.
 */
package cn.caltevel.map;

import android.content.Context;
import android.os.Handler;

import java.util.Date;
import java.util.Timer;

public class StatusPoller extends Timer {
    MapActivity activity;
    Handler handler;
    /**
     * Message code that StatusResponseHandler puts on each parsed reply, so the handler can tell
     * these messages apart.
     */
    public static int statusWhat = -100;

    public StatusPoller(MapActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // The first run is scheduled for now and then repeats every 15000 ms until the timer is
        // cancelled.
        this.schedule(new StatusPollTask(this), new Date(), 15000);
    }

    public void requestStatus(Context context, double lng, double lat, Handler handler) {
        com.a.a.a.a httpClient = new com.a.a.a.a();
        com.a.a.a.j params = new com.a.a.a.j();
        params.a("lon", "" + lng);
        params.a("lat", "" + lat);
        // StatusResponseHandler receives lat before lng, the reverse of this method's parameter
        // order, which matches that constructor's order.
        httpClient.a(context, "http://admin.server.example:8081/AppRestService/rest/GetStatus?", params, new StatusResponseHandler(this, lat, lng, handler));
    }
}
