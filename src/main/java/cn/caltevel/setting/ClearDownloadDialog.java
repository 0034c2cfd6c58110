/*
 * Confirmation dialog that wipes every downloaded map at once. Confirm starts one file-deleting
 * thread per listed map and clears the list the adapter displays. It then shows the empty
 * placeholder, clears the history table on another thread and broadcasts a layer change with an
 * empty name; cancel only dismisses. The list and adapter passed in are held by reference, so
 * clearing them here changes what the caller's screen shows.
 */
package cn.caltevel.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ClearDownloadDialog
 * @Description:清空当前下载Dialog
 */
public class ClearDownloadDialog extends Dialog implements View.OnClickListener {

    TextView cancelButton;
    TextView confirmButton;
    OfflineMapAdapter adapter;
    List<Map<String, String>> items;
    RelativeLayout emptyLayout;
    Context context;

    public ClearDownloadDialog(Context context, int theme,
                               List<Map<String, String>> listMap, OfflineMapAdapter adapter,
                               RelativeLayout emptyLayout) {
        super(context, theme);
        this.context = context;
        this.adapter = adapter;
        this.items = listMap;
        this.emptyLayout = emptyLayout;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_down);
        initViews();

    }

    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.dialogCancel);
        confirmButton = (TextView) findViewById(R.id.dialogConfirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialogCancel) {
            dismiss();
        }

        // Each thread takes its map name when it is constructed, before items.clear() runs; the
        // threads run in no fixed order and are not joined.
        if (v.getId() == R.id.dialogConfirm) {
            for (int i = 0; i < items.size(); i++) {
                DialogMapDeleteThread dialogMapDeleteThread = new DialogMapDeleteThread(this, items.get(i).get("havedownname"));
                dialogMapDeleteThread.start();
            }
            // The list is cleared and the adapter refreshed at once, without waiting for the
            // deleting threads to finish.
            items.clear();
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
            ClearCacheThread clearCacheThread = new ClearCacheThread(this);
            clearCacheThread.start();
            Intent downmap = new Intent("cn.caltevel.layer.change");
            downmap.putExtra("downname", "");
            context.sendBroadcast(downmap);
            dismiss();

        }
    }

    /**
     * Returns true when the path does not exist; otherwise returns the result of File.delete,
     * which for a directory succeeds only when it is empty.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }
            if (!file.delete()) {
                return false;
            }

        }
        return true;
    }
}
