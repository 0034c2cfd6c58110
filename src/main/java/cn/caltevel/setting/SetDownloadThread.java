/*
 * Applies a change to the download queue for one list group, off the UI thread. allName is first
 * sent to DownloadingServer. Each channel of the group found in allName is then appended to the
 * paused preference and removed from allName, and whatever remains is sent back as setname. The
 * thread ends by broadcasting the layer change, which LayerChangeReceiver2 turns into a list
 * refresh, and by sending message 1 to the adapter's handler.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.caltevel.utils.PreferenceUtils;

public class SetDownloadThread extends Thread{
	final DownloadListAdapter owner;
	String allName;
	int index;
	
	public SetDownloadThread(DownloadListAdapter owner,int index,String allName) {
		super();
		this.owner=owner;
		this.allName=allName;
		this.index = index;
	}
	
	
	@Override
	public void run() {
		if(!allName.equals("")){
			Intent intent=new Intent();
			intent.setClass(owner.activity, DownloadingServer.class);
			Bundle bundle=new Bundle();
			bundle.putString("allname",allName);
			intent.putExtras(bundle);
			owner.activity.startService(intent);	
		}
		
		// Starts at 1 to skip the group's summary row; paused is reread on each pass, so every
		// append builds on the previous write.
		for(int i=1;i<owner.childData.get(index).size();i++){				
			final String paused1 = PreferenceUtils.getPaused(owner.activity);
			if(owner.containsItem(allName,owner.childData.get(index).get(i).get("downname"))){
				final String paused=owner.addItem(paused1,owner.childData.get(index).get(i).get("downname"));
				PreferenceUtils.setPaused(owner.activity, paused);

				allName = owner.removeItem(allName, owner.childData.get(index).get(i).get("downname"));
			}
		}
		
		if(!allName.equals("")){
			Intent intent=new Intent();
			intent.setClass(owner.activity, DownloadingServer.class);
			Bundle bundle=new Bundle();
			bundle.putString("setname",allName);
			bundle.putString("stopname","");
			intent.putExtras(bundle);
			owner.activity.startService(intent);					
		}	
		
		Intent intent2=new Intent("cn.caltevel.layer.change");
		intent2.putExtra("downname", "");
		owner.activity.sendBroadcast(intent2);	
		
		Message message = Message.obtain();
		message.what=1;
		owner.handler.sendMessage(message);
	}	
}
