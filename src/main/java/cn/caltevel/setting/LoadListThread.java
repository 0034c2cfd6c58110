/*
 * Loads the downloaded-map rows off the UI thread, then posts message 2 so UiHandler builds the
 * adapter on the handler's own thread.
 */
package cn.caltevel.setting;

import android.os.Message;

/**
 * @ClassName: LoadListThread
 */
public class LoadListThread extends Thread {
	final DownloadManageFragment fragment;
	public LoadListThread(DownloadManageFragment fragment) {
		super();
		this.fragment=fragment;
		
	}

	@Override
	public void run() {
		fragment.loadDownloadedList();
		Message myMessage = Message.obtain();
		myMessage.what = 2;
		fragment.myHandler.sendMessage(myMessage);
	}
}
