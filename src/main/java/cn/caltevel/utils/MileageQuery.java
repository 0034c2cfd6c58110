/*
 * Finds a mileage marker near a GPS fix in a bundled SQLite database and reports it through a
 * Handler. findNearestMileage buffers the map point by 10 km, converts the box to latitude and
 * longitude, loads markers from table lcd inside it, sorts them and takes the first. It then looks
 * up a waterway name in table sd for that marker's mileage. openAssetDatabase copies the database
 * from assets on first use.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import cn.caltevel.entity.Fmileagev;
import cn.caltevel.map.MapMessages;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MileageQuery {
    // 计算两点之间的距离
    public static double calcDistance(double alat, double along, double blat, double blong) {
        double T2 = Math.PI * alat / 180.0;// 转弧度
        double T3 = Math.PI * blat / 180.0;// 转弧度
        double T4 = Math.pow(Math.sin((T2 - T3) / 2), 2) + Math.cos(T2) * Math.cos(T3) * Math.pow(Math.sin((along - blong) * Math.PI / 180 / 2), 2);
        double distance = Math.asin(Math.sqrt(T4)) * 2 * 6378137.0;// 使用的WGS-84方法
        // Scaling by 10000, rounding and dividing back keeps four decimals: 1234.56789 becomes
        // 1234.5679.
        long rounded = Math.round(distance * 10000);
        double result = rounded / 10000.0;
        return result;
    }
    // 把Fmileagev一些相关参数填好, 完成时Handle一个异步消息出去
    public static synchronized void findNearestMileage(Context context, Point pointMapCoord, Handler mHandle, Location location) {
        Fmileagev fmileagev = new Fmileagev();
        fmileagev.bear = location.getBearing();
        fmileagev.speed = location.getSpeed();
        SQLiteDatabase database = openAssetDatabase(context, "slc.db", true);
        // Without the database the handler still gets a MILEAGE_FOUND result, carrying only
        // bearing and speed.
        if (database == null) {
            // 向handle发消息
            Message msg = mHandle.obtainMessage();
            msg.what = MapMessages.MILEAGE_FOUND;
            msg.obj = fmileagev;
            mHandle.sendMessage(msg);
            return;
        }
        // 以定位点为中心取10公里的范围，转换为经纬度范围
        {
            SpatialReference mapRef = SpatialReference.create(102100);
            SpatialReference wgs84Ref = SpatialReference.create(4326);
            // The buffer distance is in the units of spatial reference 102100, the reference the
            // point is expected in.
            Geometry tmpGeo = GeometryEngine.buffer(pointMapCoord, mapRef, 10000.0, null);
            Geometry projectPolygon = GeometryEngine.project(tmpGeo, mapRef, wgs84Ref);
            Envelope tmpRect = new Envelope();
            projectPolygon.queryEnvelope(tmpRect);
            // Bounds are strict, so markers exactly on the box edge are excluded; values are bound
            // as strings.
            String sql = "select * from lcd where FLONGITUDE < ? and FLONGITUDE > ? and FLATITUDE < ? and FLATITUDE > ?";
            Cursor cursor = database.rawQuery(sql, new String[]{tmpRect.getXMax() + "",
                    tmpRect.getXMin() + "", tmpRect.getYMax() + "", tmpRect.getYMin() + ""});
            if (cursor != null) {
                try {
                    List<Fmileagev> list = new ArrayList<Fmileagev>();
                    // 粗略计算
                    while (cursor.moveToNext()) {
                        Fmileagev tmpfm = new Fmileagev();
                        // Columns are read by position from select *, so this relies on lcd's
                        // column order: id, fid, type, longitude, latitude, mileage.
                        tmpfm.id = cursor.getInt(0);
                        tmpfm.fid = cursor.getInt(1);
                        tmpfm.FTYPE = cursor.getInt(2);
                        tmpfm.FLONGITUDE = cursor.getDouble(3);
                        tmpfm.FLATITUDE = cursor.getDouble(4);
                        tmpfm.FMILEAGEV = cursor.getInt(5);
                        tmpfm.distance = calcDistance(location.getLatitude(), location.getLongitude(), tmpfm.FLATITUDE, tmpfm.FLONGITUDE);
                        tmpfm.bear = location.getBearing();
                        tmpfm.speed = location.getSpeed();
                        list.add(tmpfm);
                    }
                    cursor.close();
                    // 把List<Fmileagev>排序，取第一个
                    Collections.sort(list);
                    if (list.size() > 0){
                        fmileagev = list.get(0);
                        // 推流域
                        String sditem;
                        // 上游
                        sditem = "上游";
                        String sd_query_str = "select fname from sd where FUPSTART <= ? and FUPEND >= ?";
                        // 下游
                        if (fmileagev.FTYPE == 3){
                            sditem = "下游";
                            sd_query_str = "select fname from sd where FDOWNSTART <= ? and FDOWNEND >= ?";
                        }
                        // 中游
                        else if (fmileagev.FTYPE == 2){
                            sditem = "中游";
                            sd_query_str = "select fname from sd where FMIDSTART <= ? and FMIDEND >= ?";
                        }
                        fmileagev.typeName = sditem; // 类型名称
                        int sd_mile = fmileagev.FMILEAGEV;
                        Cursor dscursor = database.rawQuery(sd_query_str, new String[]{sd_mile + "", sd_mile + ""});
                        if (dscursor != null) {
                            // If several sd rows match, the last one read wins; if none match, sdm
                            // and lym stay unset.
                            while (dscursor.moveToNext()) {
                                fmileagev.sdm = dscursor.getString(0);// 水道名称
                                fmileagev.lym = sditem;// 流域名称
                            }
                            dscursor.close();
                            database.close();
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed; the message below is still sent with whatever
                    // fmileagev holds.
                    e.printStackTrace();
                } finally {
                    cursor.close();
                    database.close();
                }
            }
        }
        // 向handle发消息
        Message msg = mHandle.obtainMessage();
        msg.what = MapMessages.MILEAGE_FOUND;
        msg.obj = fmileagev;
        mHandle.sendMessage(msg);
    }
    // 数据库不存在时从assets中复制一份，open为true时以只读方式打开
    public static SQLiteDatabase openAssetDatabase(Context context, String databaseName, boolean open) {
        SQLiteDatabase db = null;
        File dataRoot = context.getApplicationContext().getFilesDir();
        String dbPath = dataRoot.getAbsolutePath() + "/" + databaseName;
        File dbFile = new File(dbPath);
        // Copied once into the files folder, e.g. files/slc.db; an existing file is never replaced
        // by a newer asset.
        if (!dbFile.exists()) {
            try {
                InputStream is = context.getAssets().open(databaseName);
                MapStorageConfig.writeStreamToFile(is,
                        dataRoot.getAbsolutePath() , databaseName);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns null when open is false or the copy produced no file; otherwise opened
        // read-only.
        if (open && dbFile.exists())
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        return db;
    }
}
