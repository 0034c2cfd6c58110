/*
 * Receives each row view moved to the list's scrap heap for reuse and does nothing with it.
 */
package cn.caltevel.group;

import android.view.View;
import android.widget.AbsListView;

class DynamicRecyclerListener implements AbsListView.RecyclerListener {
    final DynamicActivity activity;

    DynamicRecyclerListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

}
