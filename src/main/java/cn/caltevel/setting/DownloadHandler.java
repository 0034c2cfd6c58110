/*
 * Handles messages from downloads run by DownloadingServer. Message 1 carries a unit id in obj and
 * two counts in arg1 and arg2. When they are equal the download is complete: the stored total size
 * grows, a history record is inserted and the task is dropped. The name then leaves the
 * downloading queue, the next queued name is started and a broadcast announces the finished map.
 * Message 2 reports a failure, drops the task and its download-list entry and broadcasts a
 * refresh.
 */
package cn.caltevel.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.caltevel.BaseActivity;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.entity.HDownlist;
import cn.caltevel.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * @ClassName: DownloadHandler
 */
@SuppressLint("HandlerLeak")
public class DownloadHandler extends Handler {

    final DownloadingServer service;

    public DownloadHandler(DownloadingServer service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String downunitid = (String) msg.obj;
            int fr = msg.arg1;
            int length = msg.arg2;

            // Messages with unequal counts fall through with no effect; only arg1 equal to arg2
            // counts as finished.
            if (length == fr) {
                String downlistMapname = DatabaseManager.getInstance(
                        service.self).getChannelNameByLink(downunitid);

                BaseActivity.showToast(service.self, "[" + downlistMapname
                        + "水道]" + "下载完成！");

                double filesize = DatabaseManager.getInstance(service.self)
                        .getMapFileSize(downlistMapname);
                float sizeFloat = PreferenceUtils
                        .getAllFileSize(service.self);
                // Adds the stored size divided by 1024 twice to the running total, e.g. 5242880
                // adds 5.0.
                sizeFloat += (float) ((filesize / 1024) / 1024);
                PreferenceUtils.setAllFileSize(service.self, sizeFloat);
                String namesql = DatabaseManager.getInstance(service.self)
                        .getDownListFilename(downlistMapname);
                String sql2 = DatabaseManager.getInstance(service.self)
                        .getDownListTime(downlistMapname);
                // A fresh one-element list replaces service.downlist each time, so
                // insertHDownlists receives only the map that just finished.
                service.downlist = new ArrayList<HDownlist>();
                HDownlist map = new HDownlist(sql2, downlistMapname,
                        namesql, filesize + "");
                service.downlist.add(map);
                DatabaseManager.getInstance(service.self)
                        .insertHDownlists(service.downlist);
                Intent intent = new Intent();
                intent.setClass(service.self, SettingDownServer.class);
                Bundle bundle = new Bundle();
                bundle.putString("user", namesql);
                intent.putExtras(bundle);
                service.self.startService(intent);

                // The task is removed from the map only after delete and markStarted are called on
                // it; the null checks skip this for ids with no tracked task.
                if ((service.downloaders != null)
                        && (service.downloaders.get(downunitid) != null)) {
                    service.downloaders.get(downunitid).delete(
                            downunitid);
                    service.downloaders.get(downunitid)
                            .markStarted();
                    service.downloaders.remove(downunitid);
                }
                // 下载完成后同时将数据表中的下载列表中的相关信息刪除
                DatabaseManager.getInstance(service.self).deleteDownList(
                        downlistMapname);
                service.setNames = PreferenceUtils
                        .getDownloading(service.self);
                // Drops the finished name from the comma-separated queue. For example, "A,B,C"
                // with B finished becomes "A,C," and then "A,C" once the trailing comma is cut; if
                // nothing remains the queue is saved as "".
                if (!service.setNames.equals("")) {
                    String[] downloadnames = service.setNames.split(",");

                    StringBuffer sf = new StringBuffer();
                    for (int i = 0; i < downloadnames.length; i++) {
                        if (!downloadnames[i].equals(downlistMapname)) {
                            sf.append(downloadnames[i] + ",");
                        }
                    }
                    int ll = sf.length();
                    if (sf.length() != 0) {
                        sf.deleteCharAt(ll - 1);
                    }

                    // 重新拼接完成
                    PreferenceUtils.setDownloading(service.self, sf.toString());
                    service.setNames = PreferenceUtils
                            .getDownloading(service.self);
                    // Splitting "" yields one empty element, so an emptied queue starts nothing;
                    // otherwise the first remaining name is downloaded next.
                    String[] setnames = service.setNames.split(",");
                    if (!setnames[0].equals("")) {
                        service.showNotification();
                        service.downloadMap(setnames[0]);
                        Intent intent2 = new Intent("cn.caltevel.layer.change");
                        intent2.putExtra("downname", "");
                        service.self.sendBroadcast(intent2);
                    }
                }

                // Sent even when the queue was empty; the non-empty downname makes
                // LayerChangeReceiver add the finished map as a new row.
                Intent intent3 = new Intent("cn.caltevel.layer.change");
                intent3.putExtra("downname", downlistMapname);
                service.self.sendBroadcast(intent3);

            }
        }


        if (msg.what == 2) {
            Toast.makeText(service.self, "下载失败！请检查网络连接后重新下载当前水道！",
                    Toast.LENGTH_SHORT).show();
            // On failure the download-list entry is removed by channel name, and the broadcast
            // carries an empty name, so no row is added.
            String unitid = (String) msg.obj;
            if ((service.downloaders != null)
                    && (service.downloaders.get(unitid) != null)) {
                service.downloaders.get(unitid).delete(unitid);
                service.downloaders.get(unitid).markStarted();
                service.downloaders.remove(unitid);
            }
            String namesql = DatabaseManager.getInstance(service.self)
                    .getChannelNameByLink(unitid);
            DatabaseManager.getInstance(service.self).deleteDownList(
                    namesql);
            Intent intent3 = new Intent("cn.caltevel.layer.change");
            intent3.putExtra("downname", "");
            service.self.sendBroadcast(intent3);
        }
    }
}
