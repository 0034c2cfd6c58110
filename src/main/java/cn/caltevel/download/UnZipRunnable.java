/*
 * Runs on a background thread after a download ends. It passes the zip named after the url's file
 * to FileUtil.copyFile with the folder map/<lydm> under ienc, deletes the zip, then sends the
 * activity's handler a message carrying the url. On a ZipException or IOException it deletes the
 * zip, shows a toast on the UI thread and returns without messaging the handler; an IOException is
 * also reported to Umeng analytics. If the zip is missing, the handler is still messaged.
 */
package cn.caltevel.download;

import android.os.Message;
import android.widget.Toast;

import cn.caltevel.utils.FileUtil;
import cn.caltevel.utils.MapFileUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

class UnZipRunnable implements Runnable {
    final DownloadMainActivity activity;
    String url="";
    String lydm="";

    public UnZipRunnable(DownloadMainActivity activity, String url, String lydm) {
        this.activity = activity;
        this.url = url;
        this.lydm = lydm;
    }

    @Override
    public void run() {
        File file = new File(MapFileUtils.getSdCardPath()
                + "/ienc/" + MapFileUtils.getFileNameFromUrl(url));// 下载的zip包
        if (file.exists()) {
            try {
                //解压至/sdcard/ienc/map目录

                File to = new File(MapFileUtils.getSdCardPath()
                        + "/ienc/"+"map" + "/" + lydm + "/");
                // mkdir creates only the last folder and returns false, without throwing, when the
                // parent is missing or the folder exists.
                to.mkdir();
                FileUtil.copyFile(file, to.getAbsolutePath());
                // The zip is removed on success as well, so a second run for the same url finds no
                // file and only messages the handler.
                file.delete();
            } catch (ZipException z) {
                z.printStackTrace();
                file.delete();
                showUnzipError();
                return;
            } catch (IOException i) {
                i.printStackTrace();
                file.delete();
                MobclickAgent.reportError(activity.mContext,"解压失败:"+i.getMessage());
                showUnzipError();
                return;
            }

        }
        Message msg = activity.mHandler.obtainMessage();
        msg.obj = url;
        activity.mHandler.sendMessage(msg);
    }

    // 在主线程提示,后台线程没有Looper
    private void showUnzipError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.mContext, "文件异常,解压出错", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
