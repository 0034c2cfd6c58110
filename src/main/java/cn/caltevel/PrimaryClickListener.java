/*
 * Primary guide-page button. Outside register mode it clears the setFirstIn9 flag for the
 * adapter's activity and calls openMainOrLogin; in register mode it only finishes that activity.
 */
package cn.caltevel;

import android.view.View;

import cn.caltevel.utils.PreferenceUtils;

class PrimaryClickListener implements View.OnClickListener {
    /**
     * Reference to the outer adapter.
     */
    final GuidePagerAdapter outerClass;

    PrimaryClickListener(GuidePagerAdapter outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void onClick(View v) {
        if (!outerClass.isRegisterMode) {
            PreferenceUtils.setFirstIn9(outerClass.activity, false);
            outerClass.openMainOrLogin();
        } else {
            outerClass.activity.finish();
        }
    }
}
