/*
 * Static helpers for the map download screens: showing a list item's state, checking network and
 * SD card, building /ienc/map/, parsing file names from URLs, editing comma-separated name lists
 * and deleting a map's database rows and directory tree. The list helpers share one format, names
 * joined by commas with no trailing comma, where the empty string means an empty list. The network
 * and storage checks show a toast when they fail.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.db.MapInfoDao;

import java.io.File;

public class MapFileUtils {
	/**
	 * 展示下载Item状态
	 * 
	 * @param view
	 * @param status
	 */
	@SuppressWarnings("deprecation")
	public static void updateItemView(View view, int status) {
		ImageView iv_item_operation = (ImageView) view
				.findViewById(R.id.imgbutton_download_gl);
		TextView tv_item_status = (TextView) view
				.findViewById(R.id.tv_item_status);
		Progress progress = (Progress) view.findViewById(R.id.down_progressbar);
		RelativeLayout rl_layout = (RelativeLayout) view
				.findViewById(R.id.id_drag_handle);
		// Only case 4 hides the icon and shows the progress bar, and only case 7 disables the drag
		// handle, which no other case re-enables; unknown codes leave the views as they were.
		switch (status) {
		case 3:// 可更新
			tv_item_status.setText("更新");
			iv_item_operation.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			iv_item_operation.setBackgroundResource(R.drawable.ic_gengxin);
			break;

		case 1:// 等待下载
			tv_item_status.setText("等待");
			iv_item_operation.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			iv_item_operation.setBackgroundResource(R.drawable.ic_dengdai);
			break;
		case 4:// 正在下载
			tv_item_status.setText("下载中");
			iv_item_operation.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			break;
		case 5:// 下载完成
			tv_item_status.setText("已完成");
			iv_item_operation.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			iv_item_operation.setBackgroundResource(R.drawable.ic_wancheng);
			break;
		case 0:// 未下载
			tv_item_status.setText("下载");
			iv_item_operation.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			iv_item_operation.setBackgroundResource(R.drawable.ic_xiazai);
			break;
		case 2:// 继续下载

			tv_item_status.setText("继续");
			iv_item_operation.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			iv_item_operation.setBackgroundResource(R.drawable.ic_xiazai);

			break;
		case 6: // 显示删除
			tv_item_status.setText("删除");
			iv_item_operation.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			iv_item_operation.setBackgroundResource(R.drawable.ic_shanchu3);
			break;
		case 7:// 显示删除，并禁用拖动区域
			tv_item_status.setText("删除");
			iv_item_operation.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			iv_item_operation
					.setBackgroundResource(R.drawable.ic_download_delete_error);
			rl_layout.setEnabled(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检测网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connect.getActiveNetworkInfo();
		// A null active network and an unavailable one both count as offline.
		if (info == null || !info.isAvailable()) {
			BaseActivity.showToast(context, "暂无网络");
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 判断sd卡目录是否存在/ienc/map/
	 * 
	 * @param context
	 * @return
	 */
	public static boolean ensureSdDirs(Context context) {
		if (MapStorageConfig.isExternalStorageMounted()) {
			String root = MapFileUtils.getSdCardPath();
			final String zipPath = root + "/ienc/";
			File zipFileFolder = new File(zipPath);
			final String mapPath = root + "/ienc/map/";
			File mapFileFolder = new File(mapPath);
			// Either way mkdirs creates /ienc/map/ with any missing parents; true is returned once
			// storage is mounted, even if mkdirs fails.
			if (zipFileFolder.exists()) {
				if (!mapFileFolder.exists()) {
					mapFileFolder.mkdirs();
				}
			} else {
				mapFileFolder.mkdirs();

			}
			return true;
		} else {
			BaseActivity.showToast(context, "请插入SD卡！");
		}
		return false;
	}
	/**
	 * 获取SD卡路径
	 * 
	 * @return
	 */
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * 从下载地址获取文件名称
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {
		int token = url.lastIndexOf('?');
		if (token > 1) {
			return url.substring(url.lastIndexOf('/') + 1, token);
		} else {
			return url.substring(url.lastIndexOf('/') + 1);
		}
	}
	/**
	 * Appends without checking for duplicates, e.g. "a,b" plus "c" gives "a,b,c" and "" plus "c"
	 * gives "c".
	 */
	public static String appendToList(String strList, String str) {
		StringBuffer sb = new StringBuffer();
		if (strList.equals("")) {
			sb.append(str);
		} else {
			sb.append(strList + ",");
			sb.append(str);
		}
		return sb.toString();
	}
	/**
	 * Drops every occurrence, e.g. "a,b,a" without "a" gives "b"; an absent name returns the list
	 * unchanged.
	 */
	public static String removeFromList(String strList, String str) {
		String str2;
		if (strList.equals("")) {
			str2 = "";
		} else {
			String[] strLists = strList.split(",");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strLists.length; i++) {
				if (!strLists[i].equals(str))
					sb.append(strLists[i] + ",");
			}
			if (sb.length() != 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();

		}
		return str2;

	}
	/**
	 * Compares only the first entry, e.g. "a,b" gives true for "a" and false for "b"; an empty
	 * list gives false.
	 */
	public static Boolean isFirstInList(String strList, String str) {
		if (strList.equals("")) {
			return false;
		} else {
			String[] strLists = strList.split(",");
			if (strLists[0].equals(str))
				return true;
			else
				return false;
		}

	}
	public static void deleteMapCache(Context context, String mapname) {
		MapInfoDao.getInstance(context).deleteDownloadMap(mapname);
		MapInfoDao.getInstance(context).deleteHdownMap(mapname);
		MapInfoDao.getInstance(context).deleteMapScope(mapname);// 删除数据库中存储的范围
		// Database rows go first, then the directory /ienc/map/<mapname>/ with all its contents.
		deleteDirectory(MapFileUtils.getSdCardPath() + "/ienc/map/" + mapname
				+ "/");
	}

	public static void deleteDirectory(String filepath) {
		try {
			// The directory must be emptied first because File.delete fails on a non-empty
			// directory; exceptions are printed and swallowed.
			clearDirectory(filepath);
			java.io.File myFilePath = new java.io.File(filepath.toString());
			if (myFilePath.exists())
				myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean clearDirectory(String filepath) {
		boolean clear = false;
		File file = new File(filepath);
		// A missing path or a plain file returns false; so does a directory that holds only files,
		// since clear is set only when a subdirectory is found.
		if (!file.exists() || !file.isDirectory()) {
			return clear;
		}
		String[] tempList = file.list();
		for (int i = 0; i < tempList.length; i++) {

			File temp = null;
			if (filepath.endsWith(File.separator)) {
				temp = new File(filepath + tempList[i]);
			} else {
				temp = new File(filepath + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Each subdirectory is emptied recursively and then removed through
				// deleteDirectory.
				clearDirectory(filepath + "/" + tempList[i]);
				deleteDirectory(filepath + "/" + tempList[i]);
				clear = true;
			}
		}
		return clear;
	}
}
