/*
 * Consumes every touch on its view and hides the activity's filter only when the finger lifts.
 */
package cn.caltevel.group;

import android.view.MotionEvent;
import android.view.View;

class DynamicTouchListener implements View.OnTouchListener {
    final DynamicActivity activity;

    DynamicTouchListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.setFilterVisible(false);
        }
        return true;
    }
}
