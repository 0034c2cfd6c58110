/*
 * Allows pulling at both ends of the activity's list again each time the watched dialog is
 * dismissed.
 */
package cn.caltevel.group;

import android.content.DialogInterface;

import cn.caltevel.pulltorefresh.library.Mode;

class DynamicDismissListener implements DialogInterface.OnDismissListener {
    final DynamicActivity activity;

    DynamicDismissListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.refreshListView.setMode(Mode.BOTH);
    }
}
