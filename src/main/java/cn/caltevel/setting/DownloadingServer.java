/*
 * A started service that drives map downloads. Each start reads the queued and paused channel
 * names from preferences and may replace the queue from the intent. It then does one of three
 * things: stops one channel's downloader and starts the queue head, starts the queue head
 * directly, or stops all downloaders. To start a download, it looks up the channel's link and file
 * name in the database, inserting a download-list row when either is empty. It then runs a
 * DownloadTask that writes into the map folder on the SD card, and before each queued start it
 * shows a progress notification and sends a layer-change broadcast.
 */
package cn.caltevel.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.entity.HDownlist;
import cn.caltevel.utils.MapFileUtils;
import cn.caltevel.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadingServer extends Service {

	List<HDownlist> downlist;
	/**
	 * Comma-separated queue of channel names; the first entry is the one started next.
	 */
	String setNames = "";
	String mapNames = "";
	private Intent contentIntentHolder; // used to fill in the pendingIntent
	String allName;
	Notification notification;
	NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private int notificationId = 0;
	RemoteViews remoteViews;

	/**
	 * Created in the constructor with this service. onBind returns null, so clients cannot bind to
	 * it.
	 */
	public DownloadHandler binder;

	public DownloadingServer() {
		binder = new DownloadHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Set at the start of each onStart and used as the Context for preferences, the database and
	 * broadcasts; downloadMap and showNotification expect it to be set already.
	 */
	DownloadingServer self;

	@Override
	public void onStart(Intent intent, int startId) {
		self = this;

		setNames = PreferenceUtils.getDownloading(self);
		mapNames = PreferenceUtils.getPaused(self);

		if (intent != null) {
			String stopName = intent.getStringExtra("stopname");

			String setName = intent.getStringExtra("setname");

			// A non-empty setname replaces the queue and is saved to preferences.
			if (setName != null && !setName.equals("")) {
				setNames = setName;
				PreferenceUtils.setDownloading(self, setNames);
			}

			allName = intent.getStringExtra("allname");

			// Runs only when allname is absent and the channel has a downloader. That downloader
			// is marked stopped, and the queue head is started in its place.
			if (stopName != null && !stopName.equals("") && allName == null) {
				String link = DatabaseManager.getInstance(self).getDownloadLinkByChannel(stopName);
				if (downloaders != null && downloaders.get(link) != null) {
					cn.caltevel.utils.DownloadTask downloader = downloaders.get(link);
					downloader.markStopped();
					// An empty queue only stops the downloader; nothing new starts and no
					// broadcast is sent.
					if (!setNames.equals("")) {
						String[] nameG = setNames.split(",");

						showNotification();
						downloadMap(nameG[0]);

						Intent broadcastIntent = new Intent("cn.caltevel.layer.change");
						broadcastIntent.putExtra("downname", "");
						self.sendBroadcast(broadcastIntent);
					}
				}
			} else if (setNames != null && !setNames.equals("") && stopName != null && stopName.equals("")) {
				// Only the head is started, e.g. queue "a,b" starts "a".
				String[] nameG = setNames.split(",");

				showNotification();
				downloadMap(nameG[0]);

				Intent broadcastIntent = new Intent("cn.caltevel.layer.change");
				broadcastIntent.putExtra("downname", "");
				self.sendBroadcast(broadcastIntent);
			}
		}

		// Stops every downloader, then clears allName so a later start with a null intent does not
		// stop them again.
		if (allName != null && !allName.equals("")) {
			for (cn.caltevel.utils.DownloadTask downloader : downloaders.values()) {
				downloader.markStopped();
			}
			allName = "";
		}

		super.onStart(intent, startId);
	}

	/**
	 * Keyed by download link, the same key the stop branch looks up through
	 * getDownloadLinkByChannel.
	 */
	Map<String, cn.caltevel.utils.DownloadTask> downloaders = new HashMap<String, cn.caltevel.utils.DownloadTask>();

	public void downloadMap(String channel_name) {
		DatabaseManager dm = DatabaseManager.getInstance(self);
		String filePath = dm.getDownloadLinkByChannel(channel_name);
		String fileName = dm.getDownListFilename(channel_name);
		String path_fl = "";
		// An empty link or file name means the channel is not in the download list yet. Map
		// details give the link at index 0, the size text at 2 and the file name at 3, and a row
		// is inserted from them.
		if (filePath.equals("") || fileName.equals("")) {
			ArrayList<String> map_data = dm.queryMapDetails(channel_name);
			double size = 0;
			try {
				// Size text that does not parse leaves the size at 0.
				size = Double.parseDouble(map_data.get(2));
			} catch (Exception e) {
				e.printStackTrace();
			}
			dm.insertDownList(channel_name, map_data.get(0), map_data.get(1), size, map_data.get(3));
			path_fl = map_data.get(0);
			fileName = map_data.get(3);
		} else {
			path_fl = filePath;
		}
		// The file always lands under the map folder on the SD card, named from the database row.
		String pathName = MapFileUtils.getSdCardPath() + "/ienc/map/" + fileName;
		DownloadTask downloadtask = new DownloadTask(this);

		downloadtask.execute(path_fl, pathName, "1");
	}

	public void showNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.stat_sys_download, "示例导航离线地图下载", System.currentTimeMillis());
		remoteViews = new RemoteViews(getPackageName(), R.layout.progress_notification);
		String dow = PreferenceUtils.getDownloading(self);
		int maps = 0;
		if (!dow.equals("")) {
			String ms[] = dow.split(",");
			// The count leaves out the task starting now, e.g. queue "a,b,c" shows 2.
			maps = ms.length - 1;
		}
		remoteViews.setTextViewText(R.id.remind_name, "正在下载离线地图（当前剩余任务" + maps + "个）");
		remoteViews.setTextViewText(R.id.txt_percent, 0 + "%");
		remoteViews.setProgressBar(R.id.progress, 100, 0, false);
		notification.contentView = remoteViews;
		notification.when = System.currentTimeMillis();
		contentIntentHolder = new Intent();
		pendingIntent = PendingIntent.getActivity(this, 0, contentIntentHolder, 0x08000000);
		notification.contentIntent = pendingIntent;
		// The fixed id 0 means each call replaces the same notification instead of adding another.
		notificationManager.notify(notificationId, notification);
	}
}
