/*
 * Handles "download" broadcasts and updates DownloadMainActivity's list and adapter. Each
 * broadcast carries status, lydm, position, url and a float value. Status 200 draws progress on
 * the row tagged with url. Status 100 starts unzipping on a new thread and moves the record from
 * the download table to the downloaded table. Status -1 resets the entry and deletes the partial
 * file and its record. Other status values do nothing. The position extra indexes
 * activity.downlist, so it must still match the list the broadcast was sent for.
 */
package cn.caltevel.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltevel.R;
import cn.caltevel.db.MapInfoDao;
import cn.caltevel.entity.HavedownlistInfo;
import cn.caltevel.utils.Progress;
import cn.caltevel.utils.MapFileUtils;
import cn.caltevel.utils.PreferenceUtils;

import java.io.File;

class DownloadReceiver extends BroadcastReceiver {
	final DownloadMainActivity activity;

	DownloadReceiver(DownloadMainActivity downMainActivity) {
		super();
		activity = downMainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.equals("download")) {
				int status = intent.getIntExtra("status", 0);
				String lydm = intent.getStringExtra("lydm");
				int position = intent.getIntExtra("position", 0);
				String url = intent.getStringExtra("url");
				float value = intent.getFloatExtra("value", 0);
				// The integer part of value/3.6 is shown as the percentage, so a value of 360
				// shows about 100. The quotient is cut at the dot, not rounded, so 24.99 shows 24.
				String maxValue = String.valueOf(value / 3.6);
				String[] curValue = null;
				if (!maxValue.equals("")) {
					curValue = maxValue.split("\\.");
				}
				if (status == 200) {
					if (activity.list_download_list != null) {
						// Finds the row by the url tag DownloadAdapter sets; a row scrolled out of
						// view is not found and is simply not drawn.
						View v = activity.list_download_list.findViewWithTag(url);
						if (v != null) {
							TextView tip = (TextView) v
									.findViewById(R.id.texttipdownload);
							Progress progress = (Progress) v
									.findViewById(R.id.down_progressbar);
							ImageView imgButton = (ImageView) v
									.findViewById(R.id.imgbutton_download_gl);
							if (curValue != null) {
								tip.setText(curValue[0] + "%");
							}
							imgButton.setVisibility(View.GONE);
							progress.setVisibility(View.VISIBLE);
							progress.setSweep(value);
							progress.invalidate();
						}
					}
				} else if (status == 100) {
					// Unzipping runs off the main thread; the record moves below run at once
					// without waiting for it, and UnZipRunnable reports later through the
					// activity's handler.
					new Thread(new UnZipRunnable(activity,url,lydm)).start();
						HavedownlistInfo info = MapInfoDao.getInstance(activity.mContext).queryDownloadInfo(lydm);
						MapInfoDao.getInstance(activity.mContext).insertHdownMap(info);
						MapInfoDao.getInstance(activity.mContext).deleteDownloadMap(lydm);
						PreferenceUtils.setDowning(activity.mContext,false);
						activity.downlist.get(position).setDownstatue(5);
						if (activity.downadapter != null) {
							activity.downadapter.notifyDataSetChanged();
						}
				} else if (status == -1) {
					// The flag reset and toast need the activity's context; the list reset below
					// runs either way.
					if (activity.mContext != null) {
						PreferenceUtils.setDowning(activity.mContext,false);
						Toast.makeText(activity.mContext, "下载失败", Toast.LENGTH_SHORT).show();
					}
					// 更新下载状态
					activity.downlist.get(position).setDownstatue(0);
					// 删除文件
					File f = new File(MapFileUtils.getSdCardPath()+"/ienc/"+MapInfoDao.getInstance(activity.mContext).getFileName(lydm));
					if (f.exists()) {
						f.delete();
					}
					// The file name was read from the download record above, so the record must be
					// deleted only after the file path is built.
					MapInfoDao.getInstance(activity.mContext).deleteDownloadMap(lydm);
					if (activity.downadapter != null) {
						activity.downadapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
