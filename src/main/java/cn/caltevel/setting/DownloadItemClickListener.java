/*
 * Click handler for one row of the download list, built by DownloadListAdapter with the row's
 * group and child position. It reads the row's current status label and advances it: whole-group
 * rows toggle a group between StopDownloadThread and SetDownloadThread, and map rows move between
 * the comma-separated downloading and paused lists kept in PreferenceUtils. The first name in the
 * downloading list is the active download. DownloadingServer is started with an empty "stopname"
 * when a map becomes active, and with the map's name when the active map is paused.
 */
package cn.caltevel.setting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.utils.PreferenceUtils;

class DownloadItemClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final int childPosition;
    private final int groupPosition;

    DownloadItemClickListener(DownloadListAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Labels and icons are looked up inside the clicked view, which is the row's item layout,
        // so the status text here is the one getChildView set.
        String mapName = ((TextView) v.findViewById(R.id.dm_textView1))
                .getText().toString();
        TextView downloadState = (TextView) v.findViewById(R.id.textView111);
        TextView progressText = (TextView) v
                .findViewById(R.id.dm_fileSize);
        ImageView isPause = (ImageView) v
                .findViewById(R.id.downloadButton);

        ConnectivityManager connectivityManager = (ConnectivityManager) adapter.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Both lists are read once up front; each branch edits these local copies and writes them
        // back, so the saved order stays the queue order.
        String downloadingList = PreferenceUtils.getDownloading(adapter.activity);
        String pausedList = PreferenceUtils.getPaused(adapter.activity);

        // With no active or no available network only a toast is shown; labels, lists and
        // preferences stay as they were.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            BaseActivity.showToast(adapter.activity, "暂无网络");
        } else {
            // Child 0 of groups 1, 2 and 3 is the whole-group row; group 0 has no such row, so its
            // child 0 goes to the per-map branch.
            if (groupPosition > 0 && childPosition == 0) {
                // 各类地图全部下载
                if (downloadState.getText().equals("")
                        || downloadState.getText().equals("（全部暂停）")) {
                    // The row shows "（加载中）" until DownloadProgressHandler replaces it;
                    // getChildView also reapplies it while the matching loadingText field is set.
                    downloadState.setText("（加载中）");

                    isPause
                            .setBackgroundResource(R.drawable.dm_pause);
                    StopDownloadThread std = new StopDownloadThread(adapter,
                            groupPosition);
                    std.start();
                    // Flag 1 makes a later rebind show "（全部下载）", so the next click on this row
                    // takes the branch below; storing downloadState lets the handler update this
                    // exact label.
                    if (groupPosition == 1) {
                        PreferenceUtils.setSysdkz(adapter.activity, 1);
                        adapter.loadingText1 = downloadState;
                    } else if (groupPosition == 2) {
                        PreferenceUtils.setZysdkz(adapter.activity, 1);
                        adapter.loadingText2 = downloadState;
                    } else if (groupPosition == 3) {
                        PreferenceUtils.setXysdkz(adapter.activity, 1);
                        adapter.loadingText3 = downloadState;
                    }
                } else if (downloadState.getText().equals("（全部下载）")) {
                    downloadState.setText("（加载中）");
                    isPause
                            .setBackgroundResource(R.drawable.dm_dowmload_all);
                    // The queue is read and then emptied before SetDownloadThread starts, and the
                    // thread receives the old list, so rows rebound meanwhile are not in the
                    // queue.
                    String stopList = PreferenceUtils
                            .getDownloading(adapter.activity);
                    PreferenceUtils.setDownloading(adapter.activity, "");
                    SetDownloadThread sdt = new SetDownloadThread(adapter,
                            groupPosition, stopList);
                    sdt.start();
                    // Flag 2 makes a rebind show "（全部暂停）", which the first branch accepts again,
                    // so repeated clicks alternate between the two group actions.
                    if (groupPosition == 1) {
                        adapter.loadingText1 = downloadState;
                        PreferenceUtils.setSysdkz(adapter.activity, 2);
                    } else if (groupPosition == 2) {
                        adapter.loadingText2 = downloadState;
                        PreferenceUtils.setZysdkz(adapter.activity, 2);
                    } else if (groupPosition == 3) {
                        adapter.loadingText3 = downloadState;
                        PreferenceUtils.setXysdkz(adapter.activity, 2);
                    }
                }
            } else {
                // 地图列表之中的项加入下载队列
                if (downloadState.getText().equals("")
                        || downloadState.getText().equals("（有更新地图）")) {
                    // For a map with an update the old copy is cleared first: its size leaves the
                    // stored total, its record and files are deleted in the background, it leaves
                    // the update list and a layer-change broadcast names it; it is then queued
                    // like a new map.
                    if (downloadState.getText().equals("（有更新地图）")) {
                        float fileSize = DatabaseManager.getInstance(adapter.activity)
                                .getHDownlistFileSize(mapName);
                        // The stored total is in megabytes: a fileSize of 3145728 subtracts
                        // 3145728 / 1024 / 1024 = 3.0.
                        float allFileSize = PreferenceUtils
                                .getAllFileSize(adapter.activity)
                                - (fileSize / 1024 / (float) 1024);
                        PreferenceUtils.setAllFileSize(adapter.activity, allFileSize);
                        FileDeleteThread fds = new FileDeleteThread(adapter, mapName);
                        fds.start();
                        String updateList = PreferenceUtils.getUpdate(adapter.activity);
                        if (adapter.containsItem(updateList, mapName)) {
                            updateList = adapter.removeItem(updateList, mapName);
                            PreferenceUtils.setUpdate(adapter.activity, updateList);
                        }
                        // 发送图层更新广播
                        Intent intent1 = new Intent("cn.caltevel.layer.change");
                        intent1.putExtra("downname", mapName);
                        adapter.activity.sendBroadcast(intent1);
                    }

                    // An empty queue means nothing is active, so this map becomes the first entry
                    // and its size label becomes the adapter's progress target before the service
                    // is started.
                    if (downloadingList.equals("")) {
                        downloadState.setText("（正在下载）");
                        adapter.progressText = progressText;
                        isPause
                                .setBackgroundResource(R.drawable.dm_pause);
                        downloadingList = adapter.addItem(downloadingList, mapName);

                        PreferenceUtils.setDownloading(adapter.activity, downloadingList);
                        Intent i = new Intent();
                        i.setClass(adapter.activity, DownloadingServer.class);
                        Bundle b = new Bundle();
                        b.putString("stopname", "");
                        i.putExtras(b);
                        adapter.activity.startService(i);
                    } else {
                        // Otherwise the map is appended behind the active one and only saved, with
                        // no service call: queue "A" becomes "A,B".
                        downloadState.setText("（等待下载）");
                        isPause
                                .setBackgroundResource(R.drawable.dm_pause);
                        downloadingList = adapter.addItem(downloadingList, mapName);
                        PreferenceUtils.setDownloading(adapter.activity, downloadingList);

                    }

                }

                else if (downloadState.getText().equals("（正在下载）")) {
                    // Pausing the active map moves it from the downloading list to the end of the
                    // paused list, and the service is started with its name as "stopname".
                    downloadState.setText("（已暂停）");

                    isPause
                            .setBackgroundResource(R.drawable.dm_dowmload_all);
                    downloadingList = adapter.removeItem(downloadingList, mapName);
                    pausedList = adapter.addItem(pausedList, mapName);
                    PreferenceUtils.setDownloading(adapter.activity, downloadingList);
                    PreferenceUtils.setPaused(adapter.activity, pausedList);

                    Intent i = new Intent();
                    i.setClass(adapter.activity, DownloadingServer.class);
                    Bundle b = new Bundle();
                    b.putString("stopname", mapName);
                    i.putExtras(b);
                    adapter.activity.startService(i);
                }

                else if (downloadState.getText().equals("（等待下载）")) {
                    // A waiting map is not active, so pausing it only moves it between the lists,
                    // with no service call.
                    downloadState.setText("（已暂停）");
                    isPause
                            .setBackgroundResource(R.drawable.dm_dowmload_all);
                    downloadingList = adapter.removeItem(downloadingList, mapName);
                    pausedList = adapter.addItem(pausedList, mapName);
                    PreferenceUtils.setDownloading(adapter.activity, downloadingList);
                    PreferenceUtils.setPaused(adapter.activity, pausedList);

                } else if (downloadState.getText().equals("（已暂停）")) {
                    // Resuming mirrors the first-queue case: with an empty queue it becomes active
                    // and the service is started, otherwise it waits at the end of the queue.
                    if (downloadingList.equals("")) {
                        downloadState.setText("（正在下载）");
                        adapter.progressText = progressText;
                        isPause
                                .setBackgroundResource(R.drawable.dm_pause);
                        pausedList = adapter.removeItem(pausedList, mapName);
                        downloadingList = adapter.addItem(downloadingList, mapName);
                        PreferenceUtils.setPaused(adapter.activity, pausedList);
                        PreferenceUtils.setDownloading(adapter.activity, downloadingList);
                        Intent i = new Intent();
                        i.setClass(adapter.activity, DownloadingServer.class);
                        Bundle b = new Bundle();
                        b.putString("stopname", "");
                        i.putExtras(b);
                        adapter.activity.startService(i);
                    } else {
                        downloadState.setText("（等待下载）");
                        isPause
                                .setBackgroundResource(R.drawable.dm_pause);
                        pausedList = adapter.removeItem(pausedList, mapName);
                        downloadingList = adapter.addItem(downloadingList, mapName);
                        PreferenceUtils.setPaused(adapter.activity, pausedList);
                        PreferenceUtils.setDownloading(adapter.activity, downloadingList);

                    }

                }
            }
        }

    }
}
