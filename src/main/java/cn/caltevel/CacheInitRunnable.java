/*
 * Opens the slc.db and sd.db asset databases through MileageQuery with the application context,
 * passing false for each, on whatever thread runs it.
 */
package cn.caltevel;

import cn.caltevel.utils.MileageQuery;

class CacheInitRunnable implements Runnable {
    /**
     * Generated reference to the outer application.
     */
    final BaseApplication outerClass;

    CacheInitRunnable(BaseApplication outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        MileageQuery.openAssetDatabase(outerClass.getApplicationContext(), "slc.db", false);
        MileageQuery.openAssetDatabase(outerClass.getApplicationContext(), "sd.db", false);
    }
}
