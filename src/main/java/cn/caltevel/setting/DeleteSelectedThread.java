/*
 * Re-downloads the maps named in the pending-update list. For each name it deletes the local copy
 * on its own thread and appends the name to the downloading preference if it is missing. It starts
 * the download service when that queue was empty beforehand, then broadcasts a refresh, clears the
 * update list and reloads the downloaded list.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.os.Bundle;

import cn.caltevel.utils.PreferenceUtils;

/**
 * @ClassName: DeleteSelectedThread
 */
public class DeleteSelectedThread extends Thread {

	final DownloadManageFragment fragment;
	String[] updatenames;

	public DeleteSelectedThread(DownloadManageFragment fragment, 
			String[] updatenames) {
		super();
		this.fragment=fragment;
		this.updatenames = updatenames;
	}

	@Override
	public void run() {
		// Read once before the loop so the service is started only when nothing was queued; the
		// reads inside the loop see names appended by earlier iterations, so a name repeated in
		// updatenames is queued once.
		String setNames = PreferenceUtils.getDownloading(fragment.activity);
		for (int i = 0; i < updatenames.length; i++) {
			FragmentMapDeleteThread adapterMapDeleteThread = new FragmentMapDeleteThread(fragment,updatenames[i]);
			adapterMapDeleteThread.start();
			String downloadnames = PreferenceUtils.getDownloading(fragment.activity);
			if (!fragment.containsName(downloadnames, updatenames[i])) {
				String newSetNames = fragment.appendName(downloadnames, updatenames[i]);
				PreferenceUtils.setDownloading(fragment.activity, newSetNames);
			}
		}
		if (setNames.equals("")) {
			Intent intent = new Intent();
			intent.setClass(fragment.activity, DownloadingServer.class);
			Bundle bundle = new Bundle();
			bundle.putString("stopname", "");
			intent.putExtras(bundle);
			fragment.activity.startService(intent);
		}
		Intent intent = new Intent("cn.caltevel.layer.change");
		intent.putExtra("downname", "");
		fragment.activity.sendBroadcast(intent);
		PreferenceUtils.setUpdate(fragment.activity, "");
		fragment.mapHaveDownList.clear();
		LoadListThread loadListThread = new LoadListThread(fragment);
		loadListThread.start();
	}
}
