/*
 * Keeps the download manager in sync with layer-change broadcasts. A non-empty downname adds that
 * map as a new downloaded row. Every broadcast refreshes the size label, the adapter and the
 * enabled state of the delete and download-all buttons.
 */
package cn.caltevel.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import cn.caltevel.utils.PreferenceUtils;

/**
 * @ClassName: LayerChangeReceiver
 */
class LayerChangeReceiver extends BroadcastReceiver {
	final DownloadManageFragment fragment;

	LayerChangeReceiver(DownloadManageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String downname = intent.getStringExtra("downname");
			// A non-empty downname is a finished download and becomes a new row. The empty string,
			// or none (the layer switches send only "status"), means refresh only.
			if (downname != null && !downname.equals("")) {
				HashMap<String, String> informap = new HashMap<String, String>();
				informap.put("havedownname", downname);
				if (fragment.mapHaveDownList != null) {
					fragment.mapHaveDownList.add(informap);
				}
			}
			// The size label is refreshed even before the adapter exists.
			float sizeFloat = PreferenceUtils.getAllFileSize(context);
			fragment.spaceSizeText.setText("占用空间大小："
					+ fragment.roundTwoDecimals(sizeFloat) + "MB");
			String setUpdatename = PreferenceUtils.getUpdate(context);
			// Until UiHandler has built the adapter, only the size label changes. Delete is
			// enabled only when rows exist, while download-all follows whether the update
			// preference is non-empty in both branches.
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
				if (fragment.mapHaveDownList!=null&&fragment.mapHaveDownList.size()!=0) {
					fragment.emptyLayout.setVisibility(View.GONE);
					fragment.deleteLayout.setEnabled(true);
					if (!setUpdatename.equals("")) {
						fragment.downloadAllLayout.setEnabled(true);
					}else{
						fragment.downloadAllLayout.setEnabled(false);
					}
				}else{
					fragment.emptyLayout.setVisibility(View.VISIBLE);
					if (setUpdatename.equals("")) {
						fragment.downloadAllLayout.setEnabled(false);
					}else{
						fragment.downloadAllLayout.setEnabled(true);
					}
					fragment.deleteLayout.setEnabled(false);
				}

			}
		}

	}

}
