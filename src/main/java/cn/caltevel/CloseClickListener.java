/*
 * Click handler that dismisses its InputDialog; InputDialog installs it as the negative button's
 * listener.
 */
package cn.caltevel;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InputDialog outerClass;

    CloseClickListener(InputDialog outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void onClick(View v) {
        outerClass.dismiss();
    }
}
