/*
 * Scans the device's external image store in the background for JPEG and PNG files and reports
 * their paths through the CallbackTask callback. The path list is created once and set as the task
 * result in the constructor, so the callback receives the same list the query fills, newest first.
 */
package cn.caltevel.group;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class LocalImageLoadTask extends CallbackTask {

    private Context context = null;
    private List<String> imagePaths = new ArrayList<String>();

    @Override
    protected Object doInBackground(Object... params) {
        return loadImagePaths();
    }

    public LocalImageLoadTask(Context context, TaskCallback callback) {
        super();
        this.context = context;
        // The result field points at the list before any loading, so it is the object handed to
        // the callback.
        this.result = imagePaths;
        setCallback(callback);
    }

    protected Boolean loadImagePaths(Void... params) {
        Cursor cur = null;
        boolean result = false;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        StringBuilder selection = new StringBuilder();
        // Builds a selection that matches either MIME type; the two placeholders are filled from
        // the arguments in order.
        selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        try {
            cur = cr.query(uri, null, selection.toString(), new String[] {"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN);
            final String[] thumbPathColumns = { MediaStore.Images.Media.DATA };
            // rows come oldest first; inserting at the front puts the newest first
            while (cur.moveToNext()) {
                String path = cur.getString(cur.getColumnIndex(thumbPathColumns[0]));
                imagePaths.add(0, path);
            }
            result = true;
        } catch (Exception ex) {
            result = false;
        } finally {
            // The cursor is closed on both success and failure.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return result;
    }
}
