/*
 * Handles the profile photo choice: item 0 opens the image gallery picker with request code 2.
 * Item 1 opens the camera with request code 1, writing to a new file under the ienc folder on
 * external storage. That camera target is kept in activity.photoFile so the activity can find it
 * after the capture.
 */
package cn.caltevel.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.caltevel.utils.FileNameUtil;

import java.io.File;

class PhotoPickClickListener implements DialogInterface.OnClickListener
{
    final UserInfoActivity activity;

    PhotoPickClickListener(UserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // -1 marks a choice with no action. For such a which value, no activity starts, but the
        // dialog is still dismissed.
        int requestCode = -1;
        Intent photoIntent = new Intent();
        switch (which)
        {
            case 0:
                photoIntent.setAction(Intent.ACTION_PICK);
                photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                requestCode = 2;
                break;
            case 1:
                photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                String file = Environment.getExternalStorageDirectory() + "/ienc/";
                // 保存照片的文件
                activity.photoFile = new File(file, FileNameUtil.generateFileName());
                // EXTRA_OUTPUT asks the camera to write the full image to this file.
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
                
                requestCode = 1;
                break;
        }

        if (requestCode != -1)
        {
            activity.startActivityForResult(photoIntent, requestCode);
        }
        dialog.dismiss();
    }
}
