/*
 * Dialog button handler that cancels the dialog and then finishes the BaseActivity, so the button
 * also closes the screen.
 */
package cn.caltevel;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BaseActivity outerClass;

    CancelClickListener(BaseActivity outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        outerClass.finish();
    }
}
