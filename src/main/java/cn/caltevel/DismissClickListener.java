/*
 * Click handler that dismisses its InfoDialog; InfoDialog installs it when no negative listener
 * was set.
 */
package cn.caltevel;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final InfoDialog outerClass;

    DismissClickListener(InfoDialog outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void onClick(View v) {
        outerClass.dismiss();
    }
}
