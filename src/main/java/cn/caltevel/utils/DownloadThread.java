/*
 * Downloads one byte range of a DownloadTask's file and writes it at the matching offset, resuming
 * after the bytes already recorded for that segment. After each read of up to 4096 bytes it
 * updates the segment's stored size and the task's shared total, refreshes the notification and
 * broadcasts the percent. It sends what=1 once the total equals contentLength. It polls the URL's
 * stored status after every buffer and returns on 3. Any exception removes the channel from the
 * downloading list, restarts DownloadingServer, sends what=2 and starts MapDeleteThread for that
 * channel.
 */
package cn.caltevel.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.setting.DownloadingServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程
 */
public class DownloadThread extends Thread {
	private String url;
	private int threadId;
	private int startPos;
	private int endPos;
	private int completeSize;
	
	final DownloadTask owner;

	public DownloadThread(DownloadTask owner,int threadId, int startPos, int endPos, int completeSize,String url) {
		this.owner = owner;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.url = url;
	}

	@Override
	public void run() {
		String title = DatabaseManager.getInstance(owner.context).getChannelNameByLink(url);
		RandomAccessFile accessFile = null;
		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL mUrl = new URL(url);
			urlConnection = (HttpURLConnection) mUrl
					.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestMethod("GET");

			// 从上次完成的位置继续请求
			urlConnection.setRequestProperty("Range", "bytes=" + (startPos + completeSize) + "-"
					+ endPos);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");

			urlConnection.connect();
			AppLogger.logError("|endPos:"+endPos);
			accessFile = new RandomAccessFile(owner.savePath, "rwd");
			accessFile.seek(startPos + completeSize);
			inputStream = urlConnection.getInputStream();
			byte[] buffer = new byte[4096];
			int length = -1;
			// Last percent shown in the notification.
			int i = 0;
			// A 200 means the server ignored the Range header and sends the whole file, so the
			// bytes before this segment's resume point are read and discarded; a 206 already
			// starts there.
			if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
				owner.contentLength = urlConnection.getContentLength();
				long toSkip = startPos + completeSize;
				while (toSkip > 0 && (length = inputStream.read(buffer, 0, (int) Math.min(buffer.length, toSkip))) != -1) {
					toSkip -= length;
				}
			}
			while ((length = inputStream.read(buffer)) != -1) {
				accessFile.write(buffer, 0, length);
				completeSize += length;
				int completeSum = owner.addComplete(length);
				

				DatabaseManager.getInstance(owner.context).updateCompleteSize(
						threadId, completeSize,url);
				// 进度每增加1%更新一次通知
				if (i == 0 || (long) completeSize * 100 / owner.contentLength - 1 >= i) {
					i++;
					owner.remoteViews.setTextViewText(R.id.txt_percent, i
							+ "%");
					owner.remoteViews.setProgressBar(R.id.progress, 100, i, false);
					String oldDownloading = PreferenceUtils.getDownloading(owner.context);
					int size = 0;
					if (!oldDownloading.equals("")) {
						String[] downloadings = oldDownloading.split(",");
						// Count of queued items besides the current one, e.g. "a,b,c" gives 2.
						size = downloadings.length - 1;
					}
					owner.remoteViews.setTextViewText(R.id.remind_name,"正在下载" + title + "水道（当前剩余任务"+size+"个）");
					owner.notificationManager.notify(owner.notifyId,owner.notification);
					
					Intent i3 = new Intent("cn.caltevel.size.change");
					i3.putExtra("downsize", ""+i);
					owner.context.sendBroadcast(i3);
				}
				// Uses the shared total from addComplete, so the completion message comes from
				// whichever thread's buffer brings all segments to the full length.
				if (completeSum == owner.contentLength) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = url;
					msg.arg1 = completeSum;
					msg.arg2 = owner.contentLength;
					owner.handler.sendMessage(msg);
				}

				// Read again after every buffer so a pause set through markStopped stops this
				// thread within one read.
				owner.taskStatus = PreferenceUtils.getIntPref(owner.context,
						url);

				// 已暂停
				if (owner.taskStatus == 3) {
					return;
				}

			}

			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			String oldDownloading = PreferenceUtils.getDownloading(owner.context);
			String downloading = owner.removeEntry(oldDownloading, title);
			PreferenceUtils.setDownloading(owner.context, downloading);
			Intent intentService = new Intent();
			intentService.setClass(owner.context, DownloadingServer.class);
			Bundle bundle = new Bundle();
			bundle.putString("stopname", "");
			intentService.putExtras(bundle);
			owner.context.startService(intentService);

			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = url;
			owner.handler.sendMessage(msg);
			new MapDeleteThread(owner,title).start();
		} finally {
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
			}
			try {
				if (accessFile != null) accessFile.close();
			} catch (IOException e) {
			}
			if (urlConnection != null) urlConnection.disconnect();
		}

	}
}
