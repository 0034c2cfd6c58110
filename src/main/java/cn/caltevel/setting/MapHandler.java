/*
 * Receives messages from background threads on the fragment's handler thread and applies them to
 * the list views. Message 1, sent by LoadListThread2, wraps the fragment's groupMaps and childMaps
 * in a new adapter and may start a nearest-mileage query. A StatusPoller.statusWhat message
 * replaces the rows of group 0 with one channel.
 */
package cn.caltevel.setting;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.caltevel.BaseApplication;
import cn.caltevel.entity.Fmileagev;
import cn.caltevel.map.StatusPoller;
import cn.caltevel.utils.MileageQuery;
import cn.caltevel.db.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MapHandler extends Handler{
	final DownloadFragment fragment;
	
	public MapHandler(DownloadFragment downloadFragment){
		fragment = downloadFragment;
	}
	
	@Override
	public void handleMessage(Message message){
		if(message.what == 1){  
		    fragment.adapter = new DownloadListAdapter(fragment.activity, 
				       fragment.groupMaps, fragment.childMaps, fragment.titleView, fragment.listContainer);
		    fragment.listView.setAdapter(fragment.adapter);
		    // Opens group 0 and the first stage group; the check keeps expandGroup from running
		    // when fewer than two groups exist.
		    if(fragment.groupMaps.size() >= 2){
		    	fragment.listView.expandGroup(0);
		   	    fragment.listView.expandGroup(1);
		    }
		    		   	    		   	    
		    // Handed fragment.handler, so a reply can come back to this method.
		    if(BaseApplication.location != null && BaseApplication.point !=null){
				MileageQuery.findNearestMileage(fragment.activity,
						BaseApplication.point, fragment.handler, BaseApplication.location);
			}
		    
		    if (fragment.tipView != null) {
				fragment.tipView.clearTip();
			}
		}else if(message.what==StatusPoller.statusWhat){
			Fmileagev fmileagev=(Fmileagev) message.obj;
			// Drops the last two characters before the lookup, so a seven-character name becomes
			// five characters. An empty name leaves group 0 unchanged.
			if(!fmileagev.sdm.equals("")){
				fmileagev.sdm=fmileagev.sdm.substring(0,fmileagev.sdm.length()-2);
				
				ArrayList<Map<String,String>> searchChildData = new ArrayList<Map<String,String>>();
				
		        Map<String,String> temp = new HashMap<String,String>();
		        temp.put("downname", fmileagev.sdm);
		        temp.put("filesize", String.valueOf(DatabaseManager.getInstance(fragment.activity).getMapFileSize(fmileagev.sdm))); 
		        
		        searchChildData.add(temp);
		        // Replaces the placeholder row from buildGroups, while groupMaps keeps its group 0
		        // header.
		        fragment.childMaps.set(0, searchChildData); 
		        fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
