/*
 * Passes the downsize value of each size-change broadcast to the adapter's updateProgress; an
 * empty value, or a broadcast before the adapter exists, is ignored.
 */
package cn.caltevel.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SizeChangeReceiver extends BroadcastReceiver{	
	final DownloadFragment fragment;

	SizeChangeReceiver(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	 public void onReceive(Context context, Intent intent) {
		 if(intent!=null){
			 String downSize=intent.getStringExtra("downsize");
			 
			 if(!downSize.equals("")){
				 if(fragment.adapter!=null)
				     fragment.adapter.updateProgress(downSize);
			 }
		 }
	 }
 }
