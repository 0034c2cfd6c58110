/*
 * Consumes every touch that reaches the sort menu and hides the menu on ACTION_UP, so the touch
 * goes no further.
 */
package cn.caltevel.group;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
    final DynamicFragment fragment;

    FragmentTouchListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.sortMenu.setVisibility(View.GONE);
        }
        return true;
    }
}
