/*
 * Checks a confirmed date picker value against the activity's picker callback and shows an expiry
 * toast when it is not selectable; a selectable value causes no action here.
 */
package cn.caltevel.group;

import android.app.AlertDialog;

import cn.caltevel.view.OnConfirmListener;

class PublishTypeDateListener implements OnConfirmListener {

    final PublishTypeActivity activity;


    PublishTypeDateListener(PublishTypeActivity publishtypeactivity) {
        activity = publishtypeactivity;
    }
    @Override
    public void onConfirm(AlertDialog alertdialog, long l) {
        if (!activity.pickerCallback.isSelectable(l)) {
            activity.showToast("您选择的时间已过期");
        }
    }
}
