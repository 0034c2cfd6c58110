/*
 * Receives download results from DownloadRunnable and updates the service's notification. Every
 * message clears isDownloading so a later start can download again. what 0 shows an error; 1 opens
 * the package installer and leaves a notification that reopens it; 2 does nothing more; any other
 * value just stops the service.
 */
package cn.caltevel;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.caltevel.utils.MapStorageConfig;

class UpdateHandler extends Handler {
	final UpdateService service;
	
	UpdateHandler(UpdateService serv) {
		super();
		service = serv;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent it = new Intent(service.getApplicationContext(), UpdateService.class);
		UpdateService.isDownloading = false;
		switch (msg.what) {
		case 0:
			service.notificationView.setTextViewText(R.id.tipTxt, "网络出错，请检查网络!");
			service.notificationView.setTextViewText(R.id.processTv, "0%");
			service.notificationView.setProgressBar(R.id.progress, 100, 0, false);

			// Progress is reset to 0% under the same notification id, so the error replaces the
			// progress display.
			service.notificationManager.notify(service.notificationId, service.notification);
			service.stopService(it);
			break;

		case 1:
			service.stopSelf();
			Uri data = Uri.fromFile(MapStorageConfig.apkFile);// 下载完成，安装apk
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(data, "application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(installIntent);

			Intent it1 = new Intent(Intent.ACTION_VIEW);
			it1.setDataAndType(data,
					"application/vnd.android.package-archive");
			// The notification's tap intent opens the installer for the same file, so the user can
			// still install after dismissing the first prompt.
			service.pendingIntent = PendingIntent.getActivity(service, 0, it1, 0);
			service.notification.setLatestEventInfo(service,
					service.appName, "下载成功，点击安装",
					service.pendingIntent);// 第4个参数控制点击该通知时触发的意图
			service.notificationManager.notify(service.notificationId, service.notification);
			service.stopService(it);
			break;

		case 2:
			break;

		default:
			service.stopService(it);
			break;
		}

	}
}
