/*
 * Shows or hides the publish screen's location row from status messages. A message with a location
 * record that has place text fills and shows the row, while a missing record or text hides it.
 * Other messages go only to the base handler.
 */
package cn.caltevel.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.caltevel.entity.Fmileagev;
import cn.caltevel.map.StatusPoller;

class PublishHandler extends Handler {

    final PublishActivity activity;

    PublishHandler(PublishActivity publishactivity) {
        activity = publishactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == StatusPoller.statusWhat) {
            Fmileagev fmileagev = (Fmileagev)msg.obj;
            if(fmileagev!=null&&fmileagev.sdm!=null){
                activity.locationLayout.setVisibility(View.VISIBLE);
                activity.locationText.setText(fmileagev.sdm);
            }else{
                activity.locationLayout.setVisibility(View.GONE);
            }
        }
        super.handleMessage(msg);
    }
}
