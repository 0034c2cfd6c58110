/*
 * Binds DownloadList entries to download_list_item rows, caching the row's views in a
 * DownloadViewHolder stored as the row tag. Each bind tags the row container with the entry's url,
 * which lets DownloadReceiver find the visible row with findViewWithTag and draw progress into it
 * directly. The container and a status code then go to MapFileUtils.updateItemView, and a
 * DownloadItemClickListener is attached.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.download.DownloadMainActivity;
import cn.caltevel.entity.DownloadList;
import cn.caltevel.utils.MapFileUtils;
import cn.caltevel.utils.Progress;

import java.util.List;

/**
 * 离线航道图列表; downloading is the 管理 mode, in which installed maps show 删除.
 */
public class DownloadAdapter extends BaseAdapter {
	Context context;
	DownloadMainActivity downloadActivity;
	List<DownloadList> downloadList;
	/**
	 * Set from outside; while true, entries with status 5 or 3 are drawn as status 6.
	 */
	public boolean downloading = false;
	String pendingUrl = "";// 等待下载的位置
	LayoutInflater inflater;

	public DownloadAdapter(Context context, DownloadMainActivity downloadActivity,
			List<DownloadList> downloadList) {
		this.context = context;
		this.downloadActivity = downloadActivity;
		this.downloadList = downloadList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return downloadList.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_item, parent, false);
			holder = new DownloadViewHolder(this);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.id_drag_handle);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.versionView = (TextView) convertView.findViewById(R.id.tv_item_version);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_item_size);
			holder.progress = (Progress) convertView.findViewById(R.id.down_progressbar);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgbutton_download_gl);
			holder.actionView = (TextView) convertView.findViewById(R.id.tv_item_status);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		DownloadList item = downloadList.get(position);
		// DownloadReceiver finds the row by its url
		holder.container.setTag(item.getUrl());
		holder.titleView.setText(item.getName());
		holder.versionView.setText("版本：" + item.getVersion());
		holder.sizeView.setText("大小：" + item.getSize());
		((TextView) convertView.findViewById(R.id.texttipdownload)).setText("");
		int status = item.getDownstatue();
		// Only the displayed status changes. The entry keeps its stored 5 or 3, so clearing
		// downloading and notifying restores the normal view.
		if (downloading && (status == 5 || status == 3)) {
			status = 6;
		}
		MapFileUtils.updateItemView(holder.container, status);
		// A new listener is made on each bind, so a recycled container never keeps an earlier
		// entry's listener.
		holder.container.setOnClickListener(new DownloadItemClickListener(this,
				holder.container, position, item));
		return convertView;
	}
}
