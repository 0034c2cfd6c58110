/*
 * Queues the channels of one list group that isNotDownloaded reports, off the UI thread. Each such
 * channel not already in the downloading preference is appended to it. The service is started only
 * when that preference was empty at the start. Then the layer change is broadcast and message 0
 * goes to the adapter's handler.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.caltevel.utils.PreferenceUtils;

public class StopDownloadThread extends Thread{
	final DownloadListAdapter owner;
	int index;	
	
	public StopDownloadThread(DownloadListAdapter owner,int index) {
		super();
		this.owner=owner;
		this.index = index;
	}


	@Override
	public void run() {
		// value from before this thread queued anything; decides whether the service is started below
		String downloading = PreferenceUtils.getDownloading(owner.activity);
		
		// Index 0 is the summary row from addGroup. The preference is reread on each pass, so a
		// channel repeated in the group is added once.
		for(int i=1;i<owner.childData.get(index).size();i++){
			final String downloading1 = PreferenceUtils.getDownloading(owner.activity);
			if(owner.isNotDownloaded(owner.childData.get(index).get(i).get("downname"))
					&&!owner.containsItem(downloading1,owner.childData.get(index).get(i).get("downname"))){					
				final String updated=owner.addItem(downloading1,owner.childData.get(index).get(i).get("downname"));
				PreferenceUtils.setDownloading(owner.activity,updated);															
			}
		}	
		
		if(downloading.equals("")){
			Intent intent=new Intent();
			intent.setClass(owner.activity, DownloadingServer.class);
			Bundle bundle=new Bundle();
			bundle.putString("stopname","");
			intent.putExtras(bundle);
			owner.activity.startService(intent);							
		}											
		
		Intent intent2=new Intent("cn.caltevel.layer.change");
		intent2.putExtra("downname", "");
		owner.activity.sendBroadcast(intent2);	
		
		Message message = Message.obtain();
		message.what=0;
		owner.handler.sendMessage(message);
	}	
}
