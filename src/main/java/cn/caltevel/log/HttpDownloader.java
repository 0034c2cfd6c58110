package cn.caltevel.log;

import java.io.File;

import cn.caltevel.log.http.RequestHandle;
import cn.caltevel.log.http.callback.FileCallback;

/**
 * Downloads a URL into a file on its own thread.
 */
public class HttpDownloader {

	/**
	 * @param autoResume
	 *            an existing file is kept and only the rest is asked for (Range)
	 * @param autoRename
	 *            not applied: the file keeps the target name
	 */
	public RequestHandle<File> download(String url, String target, boolean autoResume, boolean autoRename,
			FileCallback<File> callback) {
		RequestHandle<File> handle = new RequestHandle<File>();
		new Thread(new DownloadTask(url, new File(target), autoResume, callback, handle), "HttpDownloader").start();
		return handle;
	}
}
