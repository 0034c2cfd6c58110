package cn.caltevel.group;

import android.graphics.Rect;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.caltevel.R;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PublishActivity activity;

    KeyboardLayoutListener(PublishActivity publishactivity) {
        activity = publishactivity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is detached while it changes layout params and reattached at the end, so it
        // keeps receiving later layouts.
        activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int currentHeight = activity.rootLayout.getHeight();
        Rect rect = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(rect);
        int topStatusHeight = rect.top;
        // space left below the root layout, taken by the soft keyboard
        int softInputHeight = activity.ScreenY - currentHeight - topStatusHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.scrollView.getLayoutParams();
        // With no keyboard, fresh params place the scroll view below the location row and drop an
        // ABOVE rule. Params without one are left alone, as new params would lay out again.
        if (softInputHeight == 0) {
            if (params.getRules()[RelativeLayout.ABOVE] != 0) {
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ps.addRule(RelativeLayout.BELOW, R.id.location_layout);
                activity.scrollView.setLayoutParams(ps);
            }
        } else {
            // With the keyboard up, the ABOVE rule is added to the current params one second
            // later.
            new Handler().postDelayed(new LayoutRuleRunnable(this, params), 1000);
        }
        activity.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

}
