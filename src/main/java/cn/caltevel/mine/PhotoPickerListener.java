/*
 * Handles the two-entry photo source dialog for the registration screen. Index 0 opens the gallery
 * picker with request code 2. Index 1 opens the camera with request code 1 and a file for it to
 * write to.
 */
package cn.caltevel.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.caltevel.utils.FileNameUtil;

import java.io.File;

class PhotoPickerListener implements DialogInterface.OnClickListener {
	final RegisterActivity1 activity;
	PhotoPickerListener(RegisterActivity1 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int requestCode = -1;
		Intent intent = new Intent();
		if(which==0){
			// 打开相册
			intent.setAction(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			requestCode = 2;
		}
		else if(which==1){
			// 打开相机
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// mkdir creates only the last directory level. The new file is stored in
			// activity.photoFile and also passed as EXTRA_OUTPUT, so both refer to the same path.
			File tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/appfiles/");
			// 判断相册文件是否存在
			if (!tempFile.exists()) {
				tempFile.mkdir();
			}
			activity.photoFile = new File(Environment.getExternalStorageDirectory() + "/appfiles/", FileNameUtil.generateFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
			requestCode = 1;
		}
		// -1 means the index matched neither entry, so no activity starts, but the dialog is still
		// dismissed.
		if(requestCode!=-1)
			activity.startActivityForResult(intent, requestCode);
		dialog.dismiss();
	}
}
