/*
 * Logout confirmation: sets result code 200, stores a null user to clear the saved one, finishes
 * the profile activity and dismisses the dialog.
 */
package cn.caltevel.mine;

import android.view.View;

import cn.caltevel.InfoDialog;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

class LogoutClickListener implements View.OnClickListener
{
    private final InfoDialog dialog;
    final UserInfoActivity activity;

    LogoutClickListener(UserInfoActivity activity, InfoDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        // The result must be set before finish() for the calling activity to receive it.
        activity.setResult(200);
        PreferenceUtils.saveUser(activity.mContext, (User) null);
        activity.finish();
        dialog.dismiss();
    }
}
