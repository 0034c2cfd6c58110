/*
 * Assigns activity.database before calling reloadAll, so the reload runs after the database is
 * opened, on whichever thread runs this task.
 */
package cn.caltevel.setting;

import cn.caltevel.utils.MileageQuery;

/**
 * Opens the "sd.db" database, then reloads the list.
 */
class SDListLoadTask implements Runnable {
    final SDListActivity activity;

    SDListLoadTask(SDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.database = MileageQuery.openAssetDatabase(activity.mContext, "sd.db", true);
        activity.reloadAll();
    }
}
