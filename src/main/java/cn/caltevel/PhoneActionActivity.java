/*
 * Base activity for screens that show a call-or-copy popup. Each onResume applies the
 * keep-screen-on flag from getPmclz and reports the resume to MobclickAgent. It also adds or
 * removes a translucent full-screen MaskLayout depending on getYjms. click shows a list dialog
 * handled by PhoneClickListener, and dialPhone opens the dialer.
 */
package cn.caltevel;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.caltevel.utils.PreferenceUtils;

import com.umeng.analytics.MobclickAgent;

/********************************************************************************
 * 拨打电话、复制粘贴弹出popup
 ********************************************************************************/
public class PhoneActionActivity extends FragmentActivity implements ItemClickListener {
    // 拨打电话的提示框
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PreferenceUtils.getPmclz(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        MobclickAgent.onResume(this);

        ViewGroup content = (ViewGroup) getWindow().getDecorView()
                .findViewById(android.R.id.content);
        try {
            // Only the last child of content is checked, because an added mask is always appended
            // on top. With no children, getChildAt(-1) returns null, which the null checks handle.
            View view = content.getChildAt(content.getChildCount() - 1);
            if (PreferenceUtils.getYjms(this)) {
                // Prevents stacking another mask on repeated resumes.
                if (view == null || !(view instanceof MaskLayout)) {
                    MaskLayout maskview = new MaskLayout(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    maskview.setLayoutParams(params);
                    // Black at alpha 0x66 (102 of 255, about 40% opacity).
                    maskview.setBackgroundColor(0x66000000);
                    content.addView(maskview);
                }
            } else {
                if (view != null && view instanceof MaskLayout) {
                    content.removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void click(String value) {
        dialog = new AlertDialog.Builder(this).setItems(
                actionItems, new PhoneClickListener(
                        PhoneActionActivity.this, value)).create();
        dialog.show();
    }

    /**
     * Initiates a phone call to the provided phone string.
     */
    public void dialPhone(String phone) {
        Uri number = Uri.parse("tel:" + phone);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent call = new Intent(Intent.ACTION_DIAL, number);
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(call);
    }

}
