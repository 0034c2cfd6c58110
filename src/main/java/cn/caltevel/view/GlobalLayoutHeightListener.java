/*
 * After every layout pass, keeps the switcher's overlay as wide as its parent and exactly as tall
 * as the measured icon.
 */
package cn.caltevel.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SwitcherImgView view;

    GlobalLayoutHeightListener(SwitcherImgView paramSwitcherImgView) {
        this.view = paramSwitcherImgView;
    }

    public void onGlobalLayout() {
        int i = this.view.iconView.getMeasuredHeight();
        ViewGroup.LayoutParams current = this.view.overlay.getLayoutParams();
        // The early return is needed: setting layout params asks for another layout, which would
        // call this listener again and again without end.
        if (current != null && current.width == -1 && current.height == i) {
            return;
        }
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, i);
        this.view.overlay.setLayoutParams(localLayoutParams);
    }
}
