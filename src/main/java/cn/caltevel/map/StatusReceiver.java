/*
 * Broadcast receiver that forwards the string extra "status" to the activity's onLayerChanged; a
 * null intent or a missing extra is ignored.
 */
package cn.caltevel.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver {
    final MapActivity activity;

    StatusReceiver(MapActivity activity) {
        this.activity = activity;
    }

    // 接收广播
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String status = intent.getStringExtra("status");
            if (status != null) {
                activity.onLayerChanged(status);
            }
        }
    }
}
