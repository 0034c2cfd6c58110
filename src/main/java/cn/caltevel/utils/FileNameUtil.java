/*
 * Builds intents for taking a photo with the camera app and for cropping an image to a square, and
 * names photos by the time they are taken. createCaptureIntent must run before handleCapturedPhoto
 * on the same instance, because it stores the output path in photoPath, which the scan broadcast
 * reads.
 */
package cn.caltevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Camera capture into /ienc/, photo names, and the square crop that returns request code 3 with
 * a "data" bitmap.
 */
public class FileNameUtil {

	public String photoPath;

	public Intent createCaptureIntent(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/ienc/");
		dir.mkdirs();
		File file = new File(dir, generateFileName());
		// Kept so that handleCapturedPhoto names the same file later; a second capture replaces
		// it.
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * Lets the gallery see the new photo.
	 */
	public void handleCapturedPhoto(Context context) {
		// If called before createCaptureIntent, photoPath is null and the File constructor throws
		// NullPointerException.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(photoPath))));
	}

	public static void cropImage(Uri uri, int size, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}

	public static String generateFileName() {
		// Names differ only by the second, so two captures within one second get the same name and
		// the same file under /ienc/.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}
}
