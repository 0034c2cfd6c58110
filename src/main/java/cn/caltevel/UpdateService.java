/*
 * Downloads the app's update package and shows progress in a custom notification. If no download
 * is running, onStart prepares the file, posts the notification and starts a DownloadRunnable
 * thread; that thread calls downloadFile and then posts the result to handler for UpdateHandler.
 * The notification fields are shared: downloadFile updates the progress from the worker thread,
 * and UpdateHandler rewrites them on completion. The static isDownloading is set once the server
 * answers 200 and cleared by UpdateHandler; onStart checks it before starting.
 */
package cn.caltevel;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.caltevel.utils.AppLogger;
import cn.caltevel.utils.MapStorageConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class UpdateService extends Service {

	Notification notification;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	RemoteViews notificationView;
	String appName = "";
	// Every notify in this service and in UpdateHandler uses this id, so each call replaces the
	// previous notification.
	int notificationId = 0;// 通知id，若id相同，会覆盖掉

	public static boolean isDownloading = false;
	// Built with the no-argument Handler constructor while the service is constructed, so it uses
	// the looper of the thread that creates the service.
	final Handler handler = new UpdateHandler(this);
	private Intent downloadIntent;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	@SuppressLint("NewApi")
	public void onStart(Intent intent, int startId) {
		if (!isDownloading) {
			System.out.println("onStart");
			appName = UpdateService.this.getResources().getString(
					R.string.app_name);
			MapStorageConfig.prepareApkFile(appName);
			showNotification();
			// A null intent, as delivered when the system restarts a sticky service, cancels
			// notification 0 and stops the service instead of downloading.
			if (intent != null) {
				startDownload();
			} else {
				if (notificationManager != null) {
					notificationManager.cancel(0);
				}
				stopSelf();
			}

		}
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		System.out.println("onDestroy");
		super.onDestroy();
	}

	public void startDownload() {
		// DownloadRunnable fills in this message and sends it to handler when its thread ends.
		final Message message = new Message();
		new Thread(new DownloadRunnable(this, message)).start();
	}

	public void showNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.logo, "水路通更新",
				System.currentTimeMillis());
		notificationView = new RemoteViews(getPackageName(), R.layout.notify);
		notificationView.setTextViewText(R.id.tipTxt, "正在下载水路通");
		notificationView
				.setTextViewText(R.id.processTv, "0%");
		notificationView.setProgressBar(R.id.progress, 100, 0, false);
		notification.contentView = notificationView;
		notification.when = System.currentTimeMillis();
		downloadIntent = new Intent();
		// Wraps an empty Intent; UpdateHandler replaces the PendingIntent with an install intent
		// when the download succeeds.
		pendingIntent = PendingIntent.getActivity(this, 0, downloadIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	public long downloadFile(String serverUrl, String path) throws IOException {
		HttpURLConnection conn = null;
		InputStream inStream = null;
		OutputStream outStream = null;
		long myTotal = 0;
		int count = 0;
		int myProgress = 0;

		Message myMessage = new Message();
		myMessage.what = 2;

		URL myURL = new URL(serverUrl);
		conn = (HttpURLConnection) myURL.openConnection();
		try {
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		// Identity encoding asks the server not to compress the body, so getContentLength gives
		// the file size that the percentage is based on.
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.connect();
		if (conn.getResponseCode() == 200) {
			isDownloading = true;
			inStream = conn.getInputStream();
			myTotal = conn.getContentLength();
			AppLogger.logError("myTotal:" + myTotal);
			outStream = new FileOutputStream(path, false);// 如果存在就覆盖掉
			byte buf[] = new byte[1024];
			do {
				int numread = inStream.read(buf);
				if (numread == -1) {
					AppLogger.logError("downloadCount:" + count);
					break;
				}
				outStream.write(buf, 0, numread);
				count += numread;
				// Progress moves in steps of 5, with a notify for each step. The first chunk
				// always raises 0 to 5; after that, the display rises once the real percentage is
				// at least 5 above it. For example, with a total of 1000, count 120 is 12%, and
				// 12-5=7 ≥ 5 moves the display to 10; at count 140, 14-5=9 < 10, so nothing
				// changes.
				if (myProgress == 0 || ((100L * count) / myTotal - 5) >= myProgress) {
					myProgress += 5;
					notificationView.setTextViewText(R.id.processTv,
							myProgress + "%");
					notificationView.setProgressBar(R.id.progress, 100,
							myProgress, false);
					notificationManager.notify(notificationId, notification);
				}
			} while (true);
		} else {
			// Non-200 responses throw, which DownloadRunnable reports as a failure.
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		} finally {
			// The nested finally blocks make each later close run even if an earlier one throws:
			// the output stream first, then the input stream, then the disconnect.
			try {
				if (outStream != null) {
					outStream.close();
				}
			} finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}
		// Returns the number of bytes actually read, not Content-Length; DownloadRunnable treats
		// any positive count as a finished download.
		return count;
	}

}
