/*
 * Prepares photos for upload and manages an image cache on external storage. compressImage decodes
 * a large image at reduced sample size, turns it upright from its EXIF tag and writes it to a
 * per-index upload file. Any failure along the way returns the original path instead. The path
 * helpers share one layout, an imgCache folder inside the external cache directory, and yield
 * empty strings when external storage is unusable.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
    public static String compressImage(Context context , String imagePath, int uploadIndex){
        // 压缩级别固定为2
        int compressLevel = 2;
        String thePath = imagePath;
        if (imagePath.contains("file://")) {
            thePath = imagePath.substring(7, imagePath.length());
        }
        File f = new File(thePath);
        if (f.exists()){
            // Size in whole KB, truncated: 102400 bytes gives 100 and is returned as is, 150000
            // bytes gives 146 and is compressed.
            int fileSize = (int) f.length()/1024;
            System.out.println("大小:"+fileSize);
            if (fileSize <= 100)
                return thePath;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        // With compressLevel fixed at 2, only the inSampleSize 2 branch runs, halving width and
        // height to a quarter of the pixels.
        switch (compressLevel){
            case 1:
                return thePath;
            case 2:
                opts.inSampleSize = 2;
                break;
            case 3:
                opts.inSampleSize = 4;
                break;
            case 4:
                opts.inSampleSize = 2;
                if (isWifiConnected(context))
                    return thePath;
                break;
            default:
                break;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(thePath, opts);
        // Undecodable files fall back to the original path.
        if (bitmap == null) {
            return thePath;
        }
        // 按照片的EXIF方向旋转
        int angle = getExifRotation(thePath);
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap decoded = bitmap;
            bitmap = Bitmap
                    .createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                            matrix, true);
            // createBitmap can hand back the same instance, so the source is recycled only when a
            // new bitmap was made.
            if (bitmap != decoded) {
                decoded.recycle();
            }
        }
        String dstPath = getUploadImagePath(context.getApplicationContext(), uploadIndex);
        // An empty destination means external storage is unavailable.
        if (dstPath.length() == 0) {
            bitmap.recycle();
            return thePath;
        }
        FileOutputStream outStream = null;
        try {
            new File(dstPath).getParentFile().mkdirs();
            // The same index always maps to the same file, so a later call with that index
            // overwrites it.
            new File(dstPath).createNewFile();
            outStream = new FileOutputStream(new File(dstPath));
        } catch (IOException e) {
            e.printStackTrace();
            bitmap.recycle();
            return thePath;
        }
        // Re-encoded as JPEG at quality 100; the size drop comes from the subsampling above.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        if (outStream != null) {
            try {
                outStream.close();
                bitmap.recycle();
            } catch (IOException e) {
            }
        }
        return dstPath;
    }
    // 取照片缓存目录
    public static String getImageCacheDir(Context context) {
        // With no external cache the prefix is empty, giving the bare path /imgCache/.
        return getExternalCacheDirPath(context) + File.separator
                + "imgCache" + File.separator;
    }

    // 取照片角度
    public static int getExifRotation(String imagePath)
    {
        try
        {
            // Only the three pure rotation tags map to angles; mirrored orientations and missing
            // tags yield 0.
            ExifInterface exif = new ExifInterface(imagePath);
            // We only recognize a subset of orientation tag values
            switch(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                default:
                    return 0;
            }
        }
        catch(IOException e)
        {
            // We'll just treat any I/O error as if no orientation information
            // was available, and return the default value
            return 0;
        }
    }
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // A null active network, a disconnected one or any non-Wi-Fi type all return false.
        if (activeNetInfo != null
                && activeNetInfo.isConnected()
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
    // 取上传的照片地址
    public static String getUploadImagePath(Context context, int i) {
        if (!isExternalStorageAvailable()) {
            return "";
        }
        String cacheDir = getExternalCacheDirPath(context) + File.separator
                + "imgCache" + File.separator;
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Index 3, for example, yields <cache>/imgCache/upload3.jpg.
        String cacheName = cacheDir + "upload" + i + ".jpg";
        return cacheName;
    }
    // 检测SD卡是否可读且已挂载
    public static boolean isExternalStorageAvailable() {
        // Available means the root is readable and the state is neither read-only nor unmounted.
        if (Environment.getExternalStorageDirectory().canRead()
                && !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY)
                && !Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED))
            return true;
        return false;
    }
    // 取外部缓存目录
    public static String getExternalCacheDirPath(Context context) {
        String externalCacheDir = "";
        if (isExternalStorageAvailable())
        {
            // getExternalCacheDir can return null, in which case the empty string is returned too.
            File dir = context.getExternalCacheDir();
            if (dir != null)
            {
                return dir.getAbsolutePath();
            }
        }

        return externalCacheDir;
    }

}
