/*
 * Handles a tap on one map download row by reading its status text and starting, queueing,
 * unqueueing, pausing, deleting or re-downloading that map, but only when MapFileUtils reports
 * storage ready and a network available. A shared downloading flag in PreferenceUtils decides
 * whether a download starts at once through the download activity or waits in pendingUrl. Each
 * branch keeps the row view and the item's downstatue in step.
 */
package cn.caltevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.download.DownloadDeletDialog;
import cn.caltevel.db.MapInfoDao;
import cn.caltevel.entity.DownloadList;
import cn.caltevel.entity.HavedownlistInfo;
import cn.caltevel.utils.MapFileUtils;
import cn.caltevel.utils.PreferenceUtils;

//地图列表项点击事件
class DownloadItemClickListener implements View.OnClickListener{
	private final DownloadList item;
	private final int position;
	private final View itemView;
	final DownloadAdapter adapter;
	
	DownloadItemClickListener(DownloadAdapter adapter, 
			View itemView, int position,DownloadList item) {
		this.adapter = adapter;
		this.itemView = itemView;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		TextView actionText = (TextView)view.findViewById(R.id.tv_item_status);
		ImageView downIcon = (ImageView)view.findViewById(R.id.imgbutton_download_gl);
		// 判断是否挂载SD卡
		if (MapFileUtils.ensureSdDirs(adapter.context)
				// 判断是否已经联网）
				&& MapFileUtils.isNetworkAvailable(adapter.context)) {
			// "Download" or "Continue": while another download runs, this position is queued with
			// status 1; otherwise the flag is claimed, the map recorded and started with status 4.
			if (actionText.getText().equals("下载") || actionText.getText().equals("继续") ) {// 下载或者继续
				if (PreferenceUtils.getDowning(adapter.context)) {
					MapFileUtils.updateItemView(itemView, 1);
					adapter.pendingUrl = MapFileUtils.appendToList(adapter.pendingUrl, position+"");
					adapter.downloadList.get(position).setDownstatue(1);
				} else {
					MapFileUtils.updateItemView(itemView, 4);
					PreferenceUtils.setDowning(adapter.context, true);
					// Scope data is requested only when the database holds none for this type.
					if(!MapInfoDao.getInstance(adapter.context).hasMapScope(item.getType())){
						adapter.downloadActivity.getScopeData(item.getType(), item.getVersion());
					}
					HavedownlistInfo hInfo = new HavedownlistInfo(item.getFilename(),item.getType(),item.getVersion());
					// 将要下载的记录添加到数据中
					MapInfoDao.getInstance(adapter.context).insertDownloadMap(hInfo);
					adapter.downloadList.get(position).setDownstatue(4);
					adapter.downloadActivity.startDown(item,position);
				}
			} else if (actionText.getText().equals("等待")) {
				MapFileUtils.updateItemView(itemView, 0);
				adapter.pendingUrl = MapFileUtils.removeFromList(adapter.pendingUrl, position+"");
				adapter.downloadList.get(position).setDownstatue(0);
			} else if (actionText.getText().equals("删除")) {
				DownloadDeletDialog dialog = new DownloadDeletDialog(adapter.context,item.getType(),position,adapter.downloadActivity,R.style.dialog);
				dialog.show();
			} else if (downIcon.getVisibility() == View.GONE) {// 暂停
				MapFileUtils.updateItemView(itemView, 2);
				PreferenceUtils.setDowning(adapter.context, false);
				adapter.downloadActivity.stopDown();
				adapter.downloadList.get(position).setDownstatue(2);
				adapter.notifyDataSetChanged();
			}else if (actionText.getText().equals("更新")){
				// "Update" clears old data first: page "1" deletes cache files on a
				// DeleteCacheThread, otherwise deleteDownloadMap, deleteHdownMap and
				// deleteMapScope clear the type's records; then the same queue-or-start rule as
				// "Download" applies.
				if(item.getPage().equals("1")){
					new DeleteCacheThread(adapter,adapter.context,item.getType()).start();
				}else{
					MapInfoDao.getInstance(adapter.context).deleteDownloadMap(item.getType());
					MapInfoDao.getInstance(adapter.context).deleteHdownMap(item.getType());
					MapInfoDao.getInstance(adapter.context).deleteMapScope(item.getType());
				}
				
				if (PreferenceUtils.getDowning(adapter.context)) {
					MapFileUtils.updateItemView(itemView, 1);
					adapter.pendingUrl = MapFileUtils.appendToList(adapter.pendingUrl, position+"");
					adapter.downloadList.get(position).setDownstatue(1);
				} else {
					MapFileUtils.updateItemView(itemView, 4);
					PreferenceUtils.setDowning(adapter.context, true);
					if(!MapInfoDao.getInstance(adapter.context).hasMapScope(item.getType())){
						adapter.downloadActivity.getScopeData(item.getType(), item.getVersion());
					}
					HavedownlistInfo hInfo = new HavedownlistInfo(item.getFilename(),item.getType(),item.getVersion());
					// 将要下载的记录添加到数据中
					MapInfoDao.getInstance(adapter.context).insertDownloadMap(hInfo);
					adapter.downloadList.get(position).setDownstatue(4);
					adapter.downloadActivity.startDown(item,position);
				}
			}
		}
	}
}
