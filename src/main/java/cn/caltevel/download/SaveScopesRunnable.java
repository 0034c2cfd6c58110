/*
 * Saves a list of MapScope records through MapInfoDao when run, so the write can happen on a
 * background thread. The list arrives as a raw List and is assigned unchecked.
 */
package cn.caltevel.download;

import cn.caltevel.db.MapInfoDao;
import cn.caltevel.entity.MapScope;

import java.util.List;

public class SaveScopesRunnable implements Runnable {
	final DownloadMainActivity activity;
	List<MapScope> savescope;

	public SaveScopesRunnable(DownloadMainActivity downloadMainActivity, List scope) {
		this.activity = downloadMainActivity;
		savescope = scope;
	}

	@Override
	public void run() {
		MapInfoDao.getInstance(activity.mContext).saveScopes(savescope);
	}
}
