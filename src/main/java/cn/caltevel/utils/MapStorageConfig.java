/*
 * Holds map and storage settings as static state: a map extent, tile-scheme parameters and fixed
 * paths under an ienc folder on external storage. The extent, tile origin and resolutions all
 * switch on PngImageData.isEnabled(), so they must stay in one coordinate system. It also copies
 * streams to files, unpacks a bundled XML asset, and creates an empty APK file kept in static
 * fields.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.os.Environment;

import com.esri.android.map.TiledServiceLayer.TileInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import cn.caltevel.config.PngImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MapStorageConfig {
    /**
     * Public and non-final, so any caller can replace the extent that getEnvelope returns.
     */
    public static Envelope envelope;
    public static final String tileInfoPath;
    public static final String envelopePath;
    public static final String shipsZipPath;
    public static final String shipsTxtPath;
    static {
        if ( PngImageData.isEnabled() )
            envelope = new Envelope(103.87588002846373, 19.45228966609097, 121.40686460052386 ,41.24664597260153);
        else
            envelope = new Envelope(11553410.070471758, 2208258.749747467,  13678026.2857, 5048790.240754092);
        // Assigning iencDir and apkFile here, before their declarations at the end of the class,
        // is legal because it is a plain assignment, not a read.
        iencDir = null;
        apkFile = null;
        // Paths are computed once from the storage root at class load; a later change of that root
        // is not picked up.
        tileInfoPath = Environment.getExternalStorageDirectory() + "/ienc/tileinfo.dat";
        envelopePath = Environment.getExternalStorageDirectory() + "/ienc/envelope.dat";
        shipsZipPath = Environment.getExternalStorageDirectory() + "/ienc/ships.zip";
        shipsTxtPath = Environment.getExternalStorageDirectory() + "/ienc/ships.txt";
    }
    public static Envelope getEnvelope(){
        return envelope;
    }
    /**
     * Builds a fresh TileInfo on every call; nothing is cached.
     */
    public static  TileInfo getTileInfo()
    { return buildTileInfo(); }
    public static TileInfo buildTileInfo(){
        // Twenty scales, each half the previous; their count must match the level count passed to
        // TileInfo.
        final double[] scales = new double[]{
                5.91657527591555E8, 2.95828763795777E8, 1.47914381897889E8, 7.3957190948944E7, 3.6978595474472E7,
                1.8489297737236E7, 9244648.868618, 4622324.434309, 2311162.217155, 1155581.108577, 577790.554289,
                288895.277144, 144447.638572, 72223.819286, 36111.909643, 18055.954822, 9027.977411, 4513.988705,
                2256.994353, 1128.497176 };
        Point origin;
        double[] res;
        if ( PngImageData.isEnabled() ){
            // Each resolution in this branch halves the one before, from about 1.41 down to about
            // 2.7e-6 map units per pixel.
            origin = new Point(-400,400);
            res = new double[] {
                    1.407826015710051,
                    0.7039130078550255,
                    0.35195650392751276,
                    0.17597825196375638,
                    0.08798912598187819,
                    0.043994562990939096,
                    0.021997281495469548,
                    0.010998640747734774,
                    0.005499320373868577,
                    0.0027496601869330985,
                    0.001374830093467739,
                    0.0006874150467338695,
                    0.0003437075233663399,
                    0.00017185376168316996,
                    0.00008592688084158498,
                    0.00004296344042198222,
                    0.00002148172021099111,
                    0.000010740860104305824,
                    0.0000053704300533426425,
                    0.000002685215025481591};
        } else {
            // EPSG:102100 下的切片原点
            origin = new Point(-20037508.342787, 20037508.342787);
            // Web Mercator resolutions in metres per pixel, halving per level from 156543.03 at
            // level 0.
            res = new double[] {
                    156543.03392800014, 78271.51696399994,
                    39135.75848200009, 19567.87924099992, 9783.93962049996,
                    4891.96981024998, 2445.98490512499, 1222.992452562495, 611.4962262813797,
                    305.74811314055756, 152.87405657041106, 76.43702828507324,
                    38.21851414253662, 19.10925707126831, 9.554628535634155,
                    4.77731426794937, 2.388657133974685, 1.1943285668550503,
                    0.5971642835598172, 0.29858214164761665};
        }
        // 20级，96 DPI，256x256 的瓦片
        return new TileInfo(origin, scales, res, 20, 96, 256, 256);
    }
    /**
     * Creates the folder and file if needed and copies the stream in 4096-byte chunks. The input
     * stream is not closed here; both callers close it. Errors are printed, not thrown, so callers
     * see failure only by checking the file.
     */
    public static void writeStreamToFile(InputStream is, String desPath, String desFile){
        OutputStream os = null;
        try {
            File file = new File(desPath);
            if (!file.exists())
                file.mkdirs();
            file = new File(desPath + "/" + desFile);
            if (!file.exists())
                file.createNewFile();
            os = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1 ) {
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A non-null output stream means the file was opened, so a partial copy is deleted.
            if (os != null)
                new File(desPath + "/" + desFile).delete();
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Does nothing unless storage is mounted; otherwise sets iencDir and apkFile, e.g. name "app"
     * gives ienc/app.apk, and creates both if missing.
     */
    public static void prepareApkFile(String name) {
        if (!Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            return;
        }
        iencDir = new File(Environment.getExternalStorageDirectory()
                + "/ienc/");
        apkFile = new File(iencDir + "/" + name + ".apk");
        if (!iencDir.exists()) {
            iencDir.mkdirs();
        }
        if (!apkFile.exists()) {
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    // 检测SD卡是否存在
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    // 检测swz.xml是否存在
    // 如果没有，则从assets中提取一份到应用的files目录下
    public static File getSwzXmlFile(Context context){
        // The copy goes to internal files storage, so no external-storage check is needed.
        File tileDir = context.getApplicationContext().getFilesDir();
        String path = tileDir.getAbsolutePath() + "/" + "swz.xml";
        File file = new File(path);
        // Copied only on first use; once swz.xml exists it is never refreshed from assets.
        if (!file.exists()) {
            InputStream is = null;
            try {
                is = context.getAssets().open("t_app_scswzxx.xml");
                writeStreamToFile(is,
                        tileDir.getAbsolutePath(), "swz.xml");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The File is returned even if the copy failed, so callers should check exists().
        return file;
    }

    public static File iencDir;
    public static File apkFile;
}
