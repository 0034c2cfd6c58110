/*
 * Deletes the cached files of one map type on its own thread, so the caller does not wait on that
 * file work; call start rather than run.
 */
package cn.caltevel.adapter;

import android.content.Context;

import cn.caltevel.utils.MapFileUtils;

public class DeleteCacheThread extends Thread{
    final DownloadAdapter adapter;
	String type;
	Context context;
	public DeleteCacheThread(DownloadAdapter adapter,Context context,String type) {
		super();
		this.adapter = adapter;
		this.type = type;
		this.context = context;
	}

	@Override
	public void run() {
		MapFileUtils.deleteMapCache(context,type);
	}
}
