/*
 * Hides the activity's filter, then opens the type chooser for a result with request code 16 when
 * the add control is tapped.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.view.View;

class DynamicAddClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    DynamicAddClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setFilterVisible(false);
        Intent intent = new Intent(activity.mContext, ChoseTypeActivity.class);
        activity.startActivityForResult(intent, 16);
    }
}
