/*
 * On each layer-change broadcast, clears the adapter's progress view and redraws the list;
 * broadcasts that arrive before the adapter exists are ignored.
 */
package cn.caltevel.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LayerChangeReceiver2 extends BroadcastReceiver{	
	final DownloadFragment fragment;

	LayerChangeReceiver2(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	 public void onReceive(Context context, Intent intent) {
		 if(fragment.adapter!=null){			 
			 fragment.adapter.clearProgressView();
			 fragment.adapter.notifyDataSetChanged();
		 }
	 }
 }
