/*
 * LinearLayout subtype whose class marks PhoneActionActivity's screen overlay.
 */
package cn.caltevel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 全屏遮罩
 */
class MaskLayout extends LinearLayout {
    public MaskLayout(Context context) {
        super(context);
    }
}
