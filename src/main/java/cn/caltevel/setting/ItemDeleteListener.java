/*
 * Handles the update action on a downloaded-map row. It reads the row's texts, removes the row,
 * subtracts the map's size from the stored total and deletes the map on a background thread. It
 * then queues the map for download, starts the download service if the queue was empty, removes
 * the name from the update list and broadcasts a refresh. Without a network it only shows a toast,
 * and a row with empty description text shows a "no update data" toast.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.utils.PreferenceUtils;

/**
 * @ClassName: ItemDeleteListener
 */
class ItemDeleteListener implements View.OnClickListener {
	final OfflineMapAdapter adapter;
	ItemDeleteListener(OfflineMapAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {
		// The row's values come from sibling views two levels up, so this depends on the item
		// layout nesting the clicked view inside two LinearLayouts.
		LinearLayout clickedView = (LinearLayout) v.getParent();
		LinearLayout parentView = (LinearLayout) clickedView.getParent();
		TextView nameText = (TextView) parentView.findViewById(R.id.download_detal_time_textView);
		String downedDescText = nameText.getText().toString();
		
		if(adapter.checkNetwork()){
            if (!downedDescText.equals("")) {
            	TextView downedNameText = (TextView) parentView.findViewById(R.id.download_detal_size_textView);
				
				String downedNameTextStr = downedNameText.getText().toString();
				TextView posText = (TextView) parentView.findViewById(R.id.download_detail_progress_text);
				// The progress text holds the row's position and is used as an index into
				// adapter.maps; non-numeric text throws NumberFormatException.
				int itemPos=Integer.valueOf(posText.getText().toString());
				adapter.maps.remove(itemPos);	
				float dfileSize = DatabaseManager.getInstance(adapter.activity).getHDownlistFileSize(downedNameTextStr);
				float sizeFloat = PreferenceUtils.getAllFileSize(adapter.activity);		
				// Size divided by 1024 twice, e.g. 10485760 subtracts 10.0 from the total.
				sizeFloat -= ((dfileSize/1024)/1024);
				PreferenceUtils.setAllFileSize(adapter.activity, sizeFloat);
				adapter.sizeText.setText("占用空间大小："+adapter.roundToTwoDecimals(sizeFloat)+"MB");				
				AdapterMapDeleteThread adapterMapDeleteThread = new AdapterMapDeleteThread(adapter,downedNameTextStr);
				adapterMapDeleteThread.start();				
				adapter.notifyDataSetChanged();
				
				// 删除更新数据时判断如果下载为空，则在点击删除下载时启动后台服务
				String setNames = PreferenceUtils.getDownloading(adapter.activity);
				String newSetNames= adapter.appendName(setNames, downedNameTextStr);
				PreferenceUtils.setDownloading(adapter.activity, newSetNames);
				if (setNames.equals("")) {
					Intent intent = new Intent();
					intent.setClass(adapter.activity, DownloadingServer.class);
					Bundle bundle = new Bundle();
					bundle.putString("stopname", "");
					intent.putExtras(bundle);
					adapter.activity.startService(intent);
				}
				
				String updatename = PreferenceUtils.getUpdate(adapter.activity);
	    		// Only rewritten when the name is present, so the update list is left untouched
	    		// otherwise.
	    		if(adapter.containsName(updatename,downedNameTextStr)){
	    			String newupdatename = adapter.removeName(updatename,downedNameTextStr);
	    			PreferenceUtils.setUpdate(adapter.activity, newupdatename);
	    		}					
							
				Intent broadcast = new Intent("cn.caltevel.layer.change");
				broadcast.putExtra("downname", "");
				adapter.activity.sendBroadcast(broadcast);
				
			} else {
				BaseActivity.showToast(adapter.activity, "暂无更新数据！");
			}			
        } else {
        	BaseActivity.showToast(adapter.activity, "暂无网络！");
        }
	
		
	}


}
