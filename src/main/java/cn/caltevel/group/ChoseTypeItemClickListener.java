/*
 * Opens a publishing screen for the tapped GroupType and starts it for a result with request code
 * 16.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.GroupType;

class ChoseTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ChoseTypeActivity activity;

    ChoseTypeItemClickListener(ChoseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is the list position minus one, so position 1 maps to item 0.
        GroupType type = (GroupType) activity.adapter.getItem(position - 1);
        Intent intent = new Intent();
        // A type without a view class opens PublishActivity directly; otherwise the intent uses
        // the type's own action.
        if (type.getViewClass() == null) {
            intent.setClass(activity.mContext, PublishActivity.class);
        } else {
            intent.setAction(type.getAction());
        }
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 16);
    }
}
