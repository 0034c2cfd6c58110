/*
 * Runs off the UI thread to fetch or create the downloader for a URL and prepare it, then starts
 * its threads back on the UI thread. Each URL has at most one downloader in the shared
 * server.downloaders map. A new one is registered and marked started before it is prepared.
 */
package cn.caltevel.setting;

import android.os.AsyncTask;

import cn.caltevel.entity.LoadInfo;
import cn.caltevel.utils.PreferenceUtils;

class DownloadTask extends AsyncTask<String, Void, LoadInfo> {
	final DownloadingServer server;

	cn.caltevel.utils.DownloadTask downloader = null;

	String url = null;

	DownloadTask(DownloadingServer paramDownloadingServer) {
		this.server = paramDownloadingServer;
	}

	protected LoadInfo doInBackground(String[] paramArrayOfString) {
		return loadMap(paramArrayOfString);
	}

	protected void finishLoad(LoadInfo paramLoadInfo) {
		String str = PreferenceUtils.getDownloading(this.server.self);
		// Threads start only after a successful prepare, and only while the downloading preference
		// is non-empty.
		if ((paramLoadInfo == null) || (this.downloader == null)
				|| (str == null) || (str.equals(""))) {
			return;
		}
		this.downloader.startThreads();
	}

	/**
	 * Arguments are positional: the URL, a second string handed to the downloader, and an integer
	 * given as text.
	 */
	protected LoadInfo loadMap(String[] paramArrayOfString) {
		// 下载地址
		this.url = paramArrayOfString[0];
		String str = paramArrayOfString[1];
		int i = Integer.parseInt(paramArrayOfString[2]);
		downloader = (cn.caltevel.utils.DownloadTask) server.downloaders
				.get(this.url);
		if (this.downloader == null) {
			downloader = new cn.caltevel.utils.DownloadTask(this.url, str, i,
					server.self, server.binder, server.remoteViews,
					server.notification, server.notificationManager);
			server.downloaders.put(this.url, downloader);
			((cn.caltevel.utils.DownloadTask) server.downloaders.get(this.url))
					.markStarted();
		}
		if (!this.downloader.isDownloading()) {
			return this.downloader.prepareDownload();
		}
		// A downloader that is already running yields null, so finishLoad starts no second set of
		// threads.
		return null;
	}

	protected void onPostExecute(LoadInfo paramLoadInfo) {
		finishLoad(paramLoadInfo);
	}
}
