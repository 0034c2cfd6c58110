/*
 * Supplies the rows of the downloaded-map list. Each row shows a map's "havedownname" value and,
 * in a second text view, its own position, which DeleteMapClickListener reads back to remove the
 * entry. Rows switch between checkbox and expand icon with isEditMode, expand when they match
 * selectedIndex, and enable their content area when the map has an update. Helper methods round
 * sizes, open a map by its bounds, check connectivity and edit comma-separated name lists.
 */
package cn.caltevel.setting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.map.MapActivity;
import cn.caltevel.utils.PreferenceUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfflineMapAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Backing list of rows; DeleteMapClickListener removes entries by position, and refresh
	 * replaces the whole list.
	 */
	List<Map<String, String>> maps;
	public List<Map<String, String>> downloadedMaps;
	SettingDownMainActivity activity;
	public boolean isEditMode;
	public TextView sizeText;
	/**
	 * Row whose bottom panel is expanded; -1 matches no position, so every row stays collapsed.
	 */
	int selectedIndex = -1;
	/**
	 * Names currently updating; when non-empty, this list decides each row's update label instead
	 * of the update preference.
	 */
	public ArrayList<String> updatingNames;

	public OfflineMapAdapter(SettingDownMainActivity activity,
			List<Map<String, String>> maps,
			Map<String, cn.caltevel.utils.DownloadTask> mapDownloaders, boolean isEditMode,
			List<Map<String, String>> downloadedMaps,
			ArrayList<String> updateFiles, TextView textView) {
		this.inflater = LayoutInflater.from(activity);
		this.isEditMode = isEditMode;
		this.activity = activity;
		this.sizeText = textView;
		this.downloadedMaps = downloadedMaps;
		this.updatingNames = updateFiles;
		this.maps = maps;
	}

	/**
	 * Swaps in the given list by reference and redraws.
	 */
	public void refresh(List<Map<String, String>> maps) {
		this.maps = maps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.maps.size();
	}

	@Override
	public Object getItem(int position) {
		return this.maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedIndex(int position) {
		this.selectedIndex = position;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup parent) {
		Map<String, String> map = (Map<String, String>) this.maps.get(position);
		ViewHolder holder;
		// Views are inflated and looked up once per new row and cached in a ViewHolder stored as
		// the view's tag.
		if (paramView == null) {
			holder = new ViewHolder(this);
			paramView = this.inflater
					.inflate(R.layout.my_setting_item, null);
			holder.nameText = ((TextView) paramView
					.findViewById(R.id.download_detail_progress_text));
			holder.sizeText = ((TextView) paramView
					.findViewById(R.id.download_detal_size_textView));
			holder.dateText = ((TextView) paramView
					.findViewById(R.id.download_detal_time_textView));
			holder.descText = ((TextView) paramView
					.findViewById(R.id.my_setting_item_connect_me));
			holder.countText = ((TextView) paramView
					.findViewById(R.id.my_setting_item_change_layout));
			holder.checkBox = ((CheckBox) paramView
					.findViewById(R.id.download_detal_checkbox));
			holder.imageView = ((ImageView) paramView
					.findViewById(R.id.download_detail_plus_imageview));
			holder.expandImage = ((ImageView) paramView
					.findViewById(R.id.my_setting_item_hide_imageview));
			holder.deleteImage = ((ImageView) paramView
					.findViewById(R.id.my_setting_item_exit_imageview));
			holder.buttonLayout = ((LinearLayout) paramView
					.findViewById(R.id.my_setting_item_location_layout));
			holder.contentLayout = ((LinearLayout) paramView
					.findViewById(R.id.download_detail_content_layout));
			holder.bottomLayout = ((LinearLayout) paramView
					.findViewById(R.id.my_setting_item_hide_layout));
			holder.rootLayout = ((LinearLayout) paramView
					.findViewById(R.id.my_setting_item_delete_layout));
			holder.parentLayout = ((RelativeLayout) paramView
					.findViewById(R.id.download_setting_item_layout));
			paramView.setTag(holder);

		} else {
			holder = (ViewHolder) paramView.getTag();
		}

		holder.sizeText.setText(map.get("havedownname"));
		holder.contentLayout.setEnabled(false);
		// The position is stored as text so the delete listener can recover the list index from
		// the row.
		holder.nameText.setText(position + "");
		if (this.isEditMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
		}

		// Only the selected row shows its bottom panel and the fold icon; recycled rows are reset
		// to the collapsed state here.
		if (this.selectedIndex == position) {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.imageView.setBackgroundResource(R.drawable.left_fold3x);
		} else {
			holder.bottomLayout.setVisibility(View.GONE);
			holder.imageView.setBackgroundResource(R.drawable.left_hide3x);
		}

		// The update preference is a comma-separated name list; the content area is clickable only
		// when this map is in it.
		if (containsName(PreferenceUtils.getUpdate(this.activity),
				map.get("havedownname")).booleanValue()) {
			holder.dateText.setText("（有更新地图）");
			holder.contentLayout.setEnabled(true);
		} else {
			holder.dateText.setText("");
			holder.contentLayout.setEnabled(false);
		}
		// 显示正在更新的文件
		if (this.updatingNames.size() > 0) {
			// When any names are updating, this check overrides the result above for every row,
			// including clearing a flag that the preference set.
			if (this.updatingNames.contains(map.get("havedownname"))) {
				holder.dateText.setText("（有更新地图）");
				holder.contentLayout.setEnabled(true);
			} else {
				holder.dateText.setText("");
				holder.contentLayout.setEnabled(false);
			}
		}

		// DeleteMapClickListener finds its row from the clicked view, not from a stored position.
		holder.rootLayout.setOnClickListener(new DeleteMapClickListener(this));
		holder.contentLayout.setOnClickListener(new ItemDeleteListener(this));
		holder.buttonLayout.setOnClickListener(new LocationClickListener(this));
		return paramView;
	}

	/**
	 * Builds a BigDecimal from the exact double value and sets scale 2; for example, 12.3456 gives
	 * 12.35.
	 */
	public double roundToTwoDecimals(double paramDouble) {
		BigDecimal localBigDecimal = new BigDecimal(paramDouble);
		return localBigDecimal.setScale(2, 4).doubleValue();
	}

	/**
	 * Opens MapActivity in view mode, with the four values passed as the minX, maxX, minY and maxY
	 * extras.
	 */
	public void openMap(double startX, double paramString2,
			double paramString3, double paramString4) {
		Intent localIntent = new Intent(this.activity, MapActivity.class);
		localIntent.addFlags(67108864);
		localIntent.putExtra("VIEW", "VIEW");
		localIntent.putExtra("minX", startX);
		localIntent.putExtra("maxX", paramString2);
		localIntent.putExtra("minY", paramString3);
		localIntent.putExtra("maxY", paramString4);
		this.activity.startActivity(localIntent);
	}

	/**
	 * "" and "b" give "b"; "a" and "b" give "a,b". Names already in the list are not checked for.
	 */
	public String appendName(String downoadFileName, String downloadName) {
		StringBuffer localStringBuffer = new StringBuffer();
		if (downoadFileName.equals("")) {
			localStringBuffer.append(downloadName);
		} else {
			localStringBuffer.append(downoadFileName + ",");
			localStringBuffer.append(downloadName);
		}
		return localStringBuffer.toString();
	}

	/**
	 * Any active, available network counts; otherwise a toast is shown and false is returned.
	 */
	public boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo WIFI = cm.getActiveNetworkInfo();
		boolean flag = false;
		if ((WIFI == null) || (!WIFI.isAvailable())) {
			flag = false;
			BaseActivity.showToast(activity, "暂无网络");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Matches exactly against each comma-separated entry, so "a,bc" contains "bc" but not "b". An
	 * empty list gives false, and the list must not be null.
	 */
	public Boolean containsName(String updateFileName, String updateName) {
		String[] arrayOfString = null;
		boolean isFileExists = false;
		if (!updateFileName.equals("")) {
			arrayOfString = updateFileName.split(",");
			for (int i = 0; i < arrayOfString.length; i++) {
				if (arrayOfString[i].equals(updateName)) {
					isFileExists = true;
					break;
				}
			}
		}
		return isFileExists;
	}

	/**
	 * Drops every entry equal to paramString2: "a,b,c" minus "b" builds "a,c," and the trailing
	 * comma is then removed to give "a,c". Removing the only entry leaves the buffer empty, so ""
	 * is returned.
	 */
	public String removeName(String paramString1, String paramString2) {
		StringBuffer localStringBuffer = null;
		String str = "";
		if (!paramString1.equals("")) {
			String[] arrayOfString = paramString1.split(",");
			localStringBuffer = new StringBuffer();
			for (int i = 0;; i++) {
				if (i >= arrayOfString.length) {
					if (localStringBuffer.length() != 0)
						localStringBuffer.deleteCharAt(-1
								+ localStringBuffer.length());
					str = localStringBuffer.toString();
					break;
				}
				if (!arrayOfString[i].equals(paramString2))
					localStringBuffer.append(arrayOfString[i] + ",");
			}
		}
		return str;

	}

	/**
	 * Returns true when the path did not exist or is gone after the calls. For a file, the first
	 * delete removes it, so the second delete fails and !exists() supplies the true. A directory
	 * that still has contents stays, and the result is false.
	 */
	public static boolean deleteFile(File paramFile) {
		boolean flag = true;
		if (paramFile.exists()) {
			if (paramFile.isFile()) {
				paramFile.delete();
			}
			// 文件已在上面删除时也算成功
			flag = paramFile.delete() || !paramFile.exists();
		}
		return flag;
	}
}
