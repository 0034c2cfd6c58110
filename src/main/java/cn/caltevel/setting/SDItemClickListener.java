package cn.caltevel.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens the detail view for a tapped row, forwarding the row entity as an extra.
 */
class SDItemClickListener implements AdapterView.OnItemClickListener {
    final SDListActivity activity;

    SDItemClickListener(SDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到明细界面
        Intent it = new Intent(activity.mContext, SDetailActivity.class);
        Object obj = activity.adapter.getItem(position);
        // The row item must implement Serializable or this cast throws. The detail screen reads it
        // under the "sd" key.
        it.putExtra("sd", (Serializable) obj);
        activity.startActivity(it);
    }
}
