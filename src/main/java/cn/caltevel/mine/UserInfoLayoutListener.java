/*
 * Runs once after a layout pass and copies layoutTarget's measured width to titleHintText and
 * unusedText.
 */
package cn.caltevel.mine;

import android.view.ViewTreeObserver;

class UserInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout()
    {
        // The listener removes itself first, so later layout passes do not resize the views again.
        // The width is read here because it is only known after measuring.
        activity.layoutTarget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = activity.layoutTarget.getMeasuredWidth();
        activity.titleHintText.getLayoutParams().width = width;
        activity.unusedText.getLayoutParams().width = width;
    }
    
    final UserInfoActivity activity;
    
    UserInfoLayoutListener(UserInfoActivity activity)
    {
        this.activity = activity;
    }
}
