/*
 * Splits one URL download into byte ranges fetched by parallel DownloadThreads that write into a
 * pre-sized local file, with per-segment progress kept in the database so a later run can resume.
 * Callers run prepareDownload first, which either sums the stored segments or probes the server,
 * creates the file and stores new segments. Then startThreads starts one thread per segment unless
 * the URL's stored status is already 2. Status per URL lives in preferences (1 started, 2
 * downloading, 3 paused), and the threads poll it to stop. Failures remove the channel name from
 * the comma-separated downloading list, restart DownloadingServer and send what=2 to the handler.
 */
package cn.caltevel.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import cn.caltevel.db.DatabaseManager;
import cn.caltevel.entity.DownloadInfo;
import cn.caltevel.entity.LoadInfo;
import cn.caltevel.setting.DownloadHandler;
import cn.caltevel.setting.DownloadingServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程文件下载任务
 */
public class DownloadTask {

	/**
	 * Segment records, filled by prepareDownload; startThreads does nothing while this is null.
	 */
	private List<DownloadInfo> downloadInfos;

	private String url;// 下载地址
	/**
	 * Total file length: set by fetchContentLength, overwritten by threads that get a full 200
	 * response, and compared with completeSum to detect completion.
	 */
	int contentLength;
	// Bytes written by all segments together; the download is complete when it reaches contentLength.
	private int completeSum;

	String savePath;// 文件保存路径

	private int threadCount;// 下载线程数
	// 下载状态：1 开始，2 下载中，3 暂停
	int taskStatus;
	// 通知id
	int notifyId = 0;

	Context context;
	DownloadHandler handler;

	RemoteViews remoteViews;
	Notification notification;
	NotificationManager notificationManager;

	public DownloadTask(String url, String savePath, int threadCount,
			Context mContext, DownloadHandler handler,
			RemoteViews remoteViews, Notification notification,
			NotificationManager notificationManager) {
		super();
		this.url = url;
		this.savePath = savePath;
		this.threadCount = threadCount;
		this.handler = handler;
		this.context = mContext;
		this.remoteViews = remoteViews;
		this.notification = notification;
		this.notificationManager = notificationManager;
	}

	public boolean isDownloading() {
		// Reads the status stored in preferences under the URL, so it reflects pauses made
		// elsewhere, and caches it in taskStatus.
		taskStatus = PreferenceUtils.getIntPref(context, url);
		if (taskStatus == 2)
			return true;
		return false;
	}

	public LoadInfo prepareDownload() {
		int compeleteSum = 0, totalSum = 0;
		// Resume path: totals come from the stored segments, e.g. ranges 0-4999 and 5000-9999 with
		// 1200 and 800 bytes done give 10000 and 2000.
		if (!hasNoDownloadRecords(url)) {
			downloadInfos = DatabaseManager.getInstance(context)
					.queryDownloadInfos(url);
			for (DownloadInfo info : downloadInfos) {
				compeleteSum += info.getCompeleteSize();
				totalSum += info.getEndPos() - info.getStartPos() + 1;
			}
			completeSum = compeleteSum;
			return new LoadInfo(totalSum, compeleteSum, url);
		} else {
			Log.v("TAG", "isFirst");
			markStarted();
			fetchContentLength();

			// Files under 10000 bytes, or a failed probe that leaves contentLength at 0, yield no
			// segments and a null result.
			if (contentLength >= 10000) {

				// threadCount must be at least 1. E.g. 10000 bytes on 3 threads gives shareSize
				// 3333 and ranges 0-3332, 3333-6665 and 6666-9999, the last one taking the
				// remainder.
				int shareSize = contentLength / threadCount;

				downloadInfos = new ArrayList<DownloadInfo>();

				for (int i = 0; i < threadCount - 1; i++) {
					DownloadInfo info = new DownloadInfo(i, i
							* shareSize, (i + 1) * shareSize - 1, 0, url);
					downloadInfos.add(info);

				}

				// 最后一段下载到文件末尾
				DownloadInfo info = new DownloadInfo(threadCount - 1,
						(threadCount - 1) * shareSize, contentLength - 1, 0,
						url);

				downloadInfos.add(info);

				DatabaseManager.getInstance(context).insertDownloadInfos(
						downloadInfos);

				completeSum = 0;
				return new LoadInfo(contentLength, 0, url);
			}
		}
		return null;
	}

	/**
	 * 获取文件长度并创建同样大小的本地文件
	 */
	private void fetchContentLength() {

			HttpURLConnection urlConnection = null;
			try {
			URL mUrl = new URL(url);
	        urlConnection = (HttpURLConnection) mUrl
	                .openConnection();
	        urlConnection.setConnectTimeout(5000);
	        urlConnection.setRequestMethod("GET");

	        contentLength = urlConnection.getContentLength();
	        urlConnection.connect();
	        int code = urlConnection.getResponseCode();
	        System.err.println(code + "返回的状态");
			// This counts as a failure when the status is not 200 or the length is missing.
			// The channel is then dropped from the downloading list, the service gets an empty
			// stopname, and the handler gets what=2.
			if (code != 200 || contentLength < 0) {
				// Zero makes prepareDownload skip creating segments.
				contentLength = 0;
				String channelName = DatabaseManager.getInstance(context)
						.getChannelNameByLink(url);
				String oldDownloading = PreferenceUtils.getDownloading(context);
				String downloading = removeEntry(oldDownloading, channelName);
				PreferenceUtils.setDownloading(context, downloading);
				Intent intentService = new Intent();
				intentService.setClass(context, DownloadingServer.class);
				Bundle bundle = new Bundle();
				bundle.putString("stopname", "");
				intentService.putExtras(bundle);
				context.startService(intentService);

				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = url;
				handler.sendMessage(msg);
			} else {
				File file = new File(savePath);
				if (!file.exists())
					file.createNewFile();
				// Pre-sizing lets each thread seek to its own offset and write out of order.
				RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
				try {
					accessFile.setLength(contentLength);
				} finally {
					accessFile.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			String channelName = DatabaseManager.getInstance(context)
					.getChannelNameByLink(url);
			String oldDownloading = PreferenceUtils.getDownloading(context);
			String downloading = removeEntry(oldDownloading, channelName);
			PreferenceUtils.setDownloading(context, downloading);
			Intent intentService = new Intent();
			intentService.setClass(context, DownloadingServer.class);
			Bundle bundle = new Bundle();
			bundle.putString("stopname", "");
			intentService.putExtras(bundle);
			context.startService(intentService);

			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = url;
			handler.sendMessage(msg);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

	}

	/** Adds bytes that a segment wrote and returns what all segments have written. */
	synchronized int addComplete(int length) {
		// Synchronized because every segment thread adds to this shared counter after each buffer.
		return completeSum += length;
	}

	private boolean hasNoDownloadRecords(String filename) {
		return DatabaseManager.getInstance(context).hasNoDownloadInfo(
				filename);
	}

	/**
	 * 启动各个分段的下载线程
	 */
	public void startThreads() {
		taskStatus = PreferenceUtils.getIntPref(context, url);
		if (downloadInfos != null) {
			// Storing 2 before the threads start keeps a second call from starting duplicate
			// threads for the same URL.
			if (taskStatus != 2) {
				PreferenceUtils.setIntPref(context,
						2, url);
				for (DownloadInfo info : downloadInfos) {
					new DownloadThread(this, info.getThreadId(),
							info.getStartPos(), info.getEndPos(),
							info.getCompeleteSize(), info.getUrl()).start();
				}
			}
		}
	}

	/**
	 * 删除本地文件
	 */
	public static boolean deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				return file.delete();
			}
			// File.delete removes a directory only when it is empty, so a non-empty one returns
			// false.
			if (!file.delete())
				return false;
		}
		return true;
	}

	public void delete(String url) {
		DatabaseManager.getInstance(context).delete(url);
	}

	// 暂停下载
	public void markStopped() {
		PreferenceUtils.setIntPref(context, 3,
				url);
	}

	// 开始下载
	public void markStarted() {
		PreferenceUtils.setIntPref(context, 1,
				url);
	}

	/**
	 * Drops every entry equal to str from a comma-separated list, e.g. "a,b,a,c" without "a" gives
	 * "b,c"; an empty list stays empty, and strList must not be null.
	 */
	public String removeEntry(String strList, String str) {
		String str2;
		if (strList.equals("")) {
			str2 = "";
		} else {
			String[] strLists = strList.split(",");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strLists.length; i++) {
				if (!strLists[i].equals(str))
					sb.append(strLists[i] + ",");
			}
			if (sb.length() != 0) {
				sb.deleteCharAt(sb.length() - 1);
			}

			return sb.toString();

		}
		return str2;

	}

}
