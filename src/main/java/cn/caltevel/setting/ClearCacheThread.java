/*
 * Empties the whole download-history table on a background thread, using the context held by the
 * given clear-download dialog.
 */
package cn.caltevel.setting;

import cn.caltevel.db.DatabaseManager;

/**
 * @ClassName: ClearCacheThread
 */
public class ClearCacheThread extends Thread {
	final ClearDownloadDialog dialog;
	public ClearCacheThread(ClearDownloadDialog dialog) {
		super();
		this.dialog=dialog;
	}

	@Override
	public void run() {
		DatabaseManager.getInstance(dialog.context).clearHDownlistTable();
	}
}
