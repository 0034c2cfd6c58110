/*
 * Handles a choice from the sex option list. It closes the dialog, shows the chosen sexOptions
 * label in sexText, and sends the same label as the SEX property update.
 */
package cn.caltevel.mine;

import android.content.DialogInterface;

import cn.caltevel.business.UpdateInfoEvent;

class SexSelectListener implements DialogInterface.OnClickListener
{
    final UserInfoActivity activity;
    
    SexSelectListener(UserInfoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.sexText.setText(activity.sexOptions[which]);
        UpdateInfoEvent.updateProperty(activity.client, activity.mContext, PropertyKey.SEX,
                activity.sexOptions[which]);
    }
}
