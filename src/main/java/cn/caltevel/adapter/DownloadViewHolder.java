/*
 * Groups the views of one download list row in public fields for the code that fills the row;
 * adapter links back to the owning DownloadAdapter.
 */
package cn.caltevel.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.utils.Progress;

public class DownloadViewHolder {
	final DownloadAdapter adapter;
	public RelativeLayout container;
	public TextView titleView;// 地图名称
	public Progress progress; // 进度条
	public TextView versionView;// 版本号
	public TextView sizeView;// 地图大小
	public TextView timeView;// 发布时间
	public ImageView iconView; // 下载图标
	public TextView actionView;// 状态:下载，暂停，等待
	
	public DownloadViewHolder(DownloadAdapter adapter){
		this.adapter = adapter;
	}
}
