/*
 * Flips InfoDialog's checkBox selected state on each click; InfoDialog persists that state when
 * dismissed.
 */
package cn.caltevel;

import android.view.View;

class SelectToggleListener implements View.OnClickListener {
    final InfoDialog outerClass;

    SelectToggleListener(InfoDialog outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void onClick(View v) {
        outerClass.checkBox.setSelected(!outerClass.checkBox.isSelected());
    }
}
