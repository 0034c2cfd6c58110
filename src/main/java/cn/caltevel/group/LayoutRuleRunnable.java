/*
 * Adds a rule placing the given scroll view params above the emoji panel; it is posted a second
 * after the keyboard appears.
 */
package cn.caltevel.group;

import android.widget.RelativeLayout;

import cn.caltevel.R;

class LayoutRuleRunnable implements Runnable {
    final KeyboardLayoutListener listener;
    private final RelativeLayout.LayoutParams layoutParams;

    LayoutRuleRunnable(KeyboardLayoutListener keyboardlayoutlistener, RelativeLayout.LayoutParams layoutparams) {
        listener = keyboardlayoutlistener;
        layoutParams = layoutparams;
    }
    @Override
    public void run() {
        // Only the params object changes here; no setLayoutParams call follows.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_emoji_panel);
    }
}
