package cn.caltevel.group;

import android.view.View;
import android.widget.AbsListView;

/**
 * Receives each row view moved to the list's scrap heap for reuse and does nothing with it.
 */
class FragmentRecyclerListener implements AbsListView.RecyclerListener {
    final DynamicFragment fragment;

    FragmentRecyclerListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

}
