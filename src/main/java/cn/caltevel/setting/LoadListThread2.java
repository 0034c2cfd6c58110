/*
 * Builds the list data off the UI thread through buildGroups, then sends message 1 so that
 * MapHandler attaches the adapter.
 */
package cn.caltevel.setting;

import android.os.Message;

public class LoadListThread2 extends Thread{
    final DownloadFragment fragment;
    
	public LoadListThread2(DownloadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {		
		fragment.buildGroups();
		
		Message message = Message.obtain();
		message.what=1;
		fragment.handler.sendMessage(message);
	}
  }
