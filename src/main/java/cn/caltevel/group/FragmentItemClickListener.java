/*
 * Opens the comment list for the tapped diary for a result with request code 8;
 * DynamicFragment.onActivityResult writes a returned diary back at the same index.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Diary;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicFragment fragment;

    FragmentItemClickListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is position minus one, e.g. position 2 is diary 1, and is sent as
        // diaryPosition.
        Diary diary = (Diary) fragment.adapter.getItem(position - 1);
        Intent intent = new Intent(fragment.context, ReviewListActivity.class);
        intent.putExtra("diary", diary);
        intent.putExtra("diaryPosition", position - 1);
        fragment.startActivityForResult(intent, 8);
    }
}
