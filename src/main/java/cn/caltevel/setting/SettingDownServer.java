/*
 * Unbound service that, on each start with a "user" extra, looks up the channel name for that map
 * file and starts a MetadataLoadThread, which stops the service when it finishes.
 */
package cn.caltevel.setting;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.caltevel.db.DatabaseManager;

public class SettingDownServer extends Service{
	String userName;
	Context context;
	Handler handler=new Handler();
	String mapFileName;
	@Override
	public void onCreate() {
		context=this;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent starts no thread.
		if(intent!=null){
		userName = intent.getStringExtra("user");
		mapFileName=DatabaseManager.getInstance(context).getChannelNameByFilename(userName);
		new MetadataLoadThread(this).start();
	}
	}
	
}
