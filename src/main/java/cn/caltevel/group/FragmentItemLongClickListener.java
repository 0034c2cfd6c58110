/*
 * Opens the fragment's delete dialog for the long-pressed diary and returns true to consume the
 * press.
 */
package cn.caltevel.group;

import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Diary;

class FragmentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DynamicFragment fragment;

    FragmentItemLongClickListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads fragment.diaries directly at position minus one.
        Diary diary = fragment.diaries.get(position - 1);
        fragment.showDeleteDialog(diary);
        return true;
    }
}
