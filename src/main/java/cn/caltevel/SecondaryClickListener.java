package cn.caltevel;

import android.view.View;

import cn.caltevel.utils.PreferenceUtils;

/**
 * Handler for the guide page's secondary button. It branches like PrimaryClickListener, but
 * outside register mode it opens the register page instead of main or login.
 */
class SecondaryClickListener implements View.OnClickListener {
    /**
     * Reference to the outer adapter.
     */
    final GuidePagerAdapter outerClass;

    SecondaryClickListener(GuidePagerAdapter outerClass) {
        this.outerClass = outerClass;
    }

    /**
     * Intercepts the click of the secondary button of the guide page. If in register mode, simply
     * finish the activity. Else update the stored flag and open the register page.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (!outerClass.isRegisterMode) {
            PreferenceUtils.setFirstIn9(outerClass.activity, false);
            outerClass.openRegister();
        } else {
            outerClass.activity.finish();
        }
    }
}
