/*
 * Runs list updates for DownloadManageFragment on the thread it was created on. Message 2 builds a
 * new adapter over the fragment's shared lists and sets it on the list view; message 3 only
 * refreshes the existing adapter. With no rows, both show the empty placeholder and disable both
 * buttons. Otherwise they hide the placeholder, enable delete, and enable download-all only when
 * the update preference is non-empty.
 */
package cn.caltevel.setting;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.caltevel.utils.PreferenceUtils;

/**
 * @ClassName: UiHandler
 */
@SuppressLint("HandlerLeak")
public class UiHandler extends Handler {
	final DownloadManageFragment fragment;
	public UiHandler(DownloadManageFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
        	int itemscount = fragment.mapHaveDownList.size();
        	fragment.adapter = new OfflineMapAdapter(
					fragment.activity,fragment.mapHaveDownList, fragment.downloaders,
					fragment.checkable, fragment.items,fragment.sdmcs,fragment.spaceSizeText);
			fragment.listView.setAdapter(fragment.adapter);
			String setUpdatename = PreferenceUtils.getUpdate(fragment.activity);
			if (fragment.mapHaveDownList==null||fragment.mapHaveDownList.size()==0) {
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.deleteLayout.setEnabled(false);
				fragment.downloadAllLayout.setEnabled(false);
			}else{
				fragment.emptyLayout.setVisibility(View.GONE);
				if (!setUpdatename.equals("")) {
					fragment.downloadAllLayout.setEnabled(true);
				}else{
					fragment.downloadAllLayout.setEnabled(false);
				}
				fragment.deleteLayout.setEnabled(true);
			} 
			
        }

		if (msg.what == 3) {
			// Message 3 relies on message 2 having already built the adapter.
			fragment.adapter.notifyDataSetChanged();
			if (fragment.mapHaveDownList==null||fragment.mapHaveDownList.size()==0) {
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.deleteLayout.setEnabled(false);
				fragment.downloadAllLayout.setEnabled(false);
			}else{
				fragment.emptyLayout.setVisibility(View.GONE);
				String setUpdatename = PreferenceUtils.getUpdate(fragment.activity);
				
				if (!setUpdatename.equals("")) {
					fragment.downloadAllLayout.setEnabled(true);
				}else{
					fragment.downloadAllLayout.setEnabled(false);
				}
				fragment.deleteLayout.setEnabled(true);
			}
		}
	}
}
