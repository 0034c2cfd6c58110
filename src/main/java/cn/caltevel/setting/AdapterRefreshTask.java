package cn.caltevel.setting;

import java.util.List;

/** Replaces the adapter contents and notifies a UI refresh. */
class AdapterRefreshTask implements Runnable {
    final SDListActivity activity;
    /** List for the adapter. */
    private final List sList;

    AdapterRefreshTask(SDListActivity activity, List list) {
        this.activity = activity;
        this.sList = list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Swap the list in before notifying, so the redraw reads the new rows. Run this on the UI
        // thread.
        activity.adapter.setItems(sList);
        // Refresh the UI
        activity.adapter.notifyDataSetChanged();
    }
}
