/*
 * Background thread that clears the map tables through DatabaseManager, using the owning dialog's
 * context.
 */
package cn.caltevel.setting;

import cn.caltevel.db.DatabaseManager;

public class DialogTaskThread extends Thread {
    final ConfirmDialog dialog;

    public DialogTaskThread(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(dialog.context).clearMapTables();
    }
}
