/*
 * Confirm button of a text-input dialog for one profile property. Empty input shows a prompt and
 * keeps the dialog open. Any other text goes to UpdateInfoEvent.updateProperty, and then the
 * dialog closes.
 */
package cn.caltevel.mine;

import android.text.TextUtils;
import android.view.View;

import cn.caltevel.InputDialog;
import cn.caltevel.business.UpdateInfoEvent;

class SavePropertyClickListener implements View.OnClickListener
{
    private final InputDialog dialog;
    private final PropertyKey property;
    final UserInfoActivity activity;
    
    SavePropertyClickListener(UserInfoActivity activity, InputDialog dialog, PropertyKey property)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.property = property;
    }
    
    @Override
    public void onClick(View v)
    {
        String value = dialog.getInput();
        // TextUtils.isEmpty treats null and "" alike. Whitespace-only input counts as non-empty
        // and is sent.
        if (TextUtils.isEmpty(value))
        {
            activity.showToast("请输入资料!");
        }
        else
        {
            UpdateInfoEvent.updateProperty(activity.client, activity.mContext, property, value);
            dialog.dismiss();
        }
    }
}
