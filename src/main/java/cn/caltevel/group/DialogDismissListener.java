/*
 * Clears the activity's reference to its message dialog once that dialog is dismissed, so it holds
 * no stale dialog.
 */
package cn.caltevel.group;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final PublishTypeActivity activity;

    DialogDismissListener(PublishTypeActivity publishtypeactivity) {
        activity = publishtypeactivity;
    }
    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        activity.messageDialog = null;
    }
}
