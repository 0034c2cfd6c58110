/*
 * Settles the whole-group labels registered in the adapter: message 0 writes "（全部下载）" and message
 * 1 writes "（全部暂停）" to each non-null loadingText field; other what values are ignored.
 */
package cn.caltevel.setting;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

@SuppressLint("HandlerLeak")
public class DownloadProgressHandler extends Handler {
    final private DownloadListAdapter adapter;

    public DownloadProgressHandler(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (adapter.loadingText1 != null) {
                ((TextView) adapter.loadingText1).setText("（全部下载）");
            }
            if (adapter.loadingText2 != null) {
                ((TextView) adapter.loadingText2).setText("（全部下载）");
            }
            if (adapter.loadingText3 != null) {
                ((TextView) adapter.loadingText3).setText("（全部下载）");
            }
            // Clearing all three afterwards stops getChildView from setting them back to "（加载中）"
            // and keeps later messages from touching old rows.
            adapter.loadingText1 = null;
            adapter.loadingText2 = null;
            adapter.loadingText3 = null;

        }
        if (msg.what == 1) {
            if (adapter.loadingText1 != null) {
                ((TextView) adapter.loadingText1).setText("（全部暂停）");
            }
            if (adapter.loadingText2 != null) {
                ((TextView) adapter.loadingText2).setText("（全部暂停）");
            }
            if (adapter.loadingText3 != null) {
                ((TextView) adapter.loadingText3).setText("（全部暂停）");
            }
            // Same reset as for message 0.
            adapter.loadingText1 = null;
            adapter.loadingText2 = null;
            adapter.loadingText3 = null;
        }

    }
}
