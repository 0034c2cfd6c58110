/*
 * Opens the comment list for the tapped diary for a result with request code 8, passing the diary
 * and its adapter index.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Diary;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicActivity activity;

    DynamicItemClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is position minus one and is also sent as diaryPosition, e.g. position
        // 4 gives index 3.
        Diary diary = (Diary) activity.diaryListAdapter.getItem(position - 1);
        Intent intent = new Intent(activity.mContext, ReviewListActivity.class);
        intent.putExtra("diary", diary);
        intent.putExtra("diaryPosition", position - 1);
        activity.startActivityForResult(intent, 8);
    }
}
