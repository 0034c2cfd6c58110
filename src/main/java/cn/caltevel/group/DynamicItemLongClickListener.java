/*
 * Opens the activity's delete dialog for the long-pressed diary and returns true to consume the
 * press.
 */
package cn.caltevel.group;

import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Diary;

class DynamicItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DynamicActivity activity;

    DynamicItemLongClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the activity's list directly at position minus one.
        Diary diary = activity.diaries.get(position - 1);
        activity.showDeleteDialog(diary);
        return true;
    }
}
