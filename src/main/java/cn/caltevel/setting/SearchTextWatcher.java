/*
 * Filters the download list by the text in the search box, swapping the list's adapter on each
 * edit. afterTextChanged matches stored channel names against the text and shows one result group.
 * It restores the fragment's full groups when nothing matches or the list is not built yet.
 * onTextChanged restores the full list and resets the hint when the box becomes empty; the
 * platform calls it before afterTextChanged, so an empty box rebuilds the adapter twice.
 */
package cn.caltevel.setting;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.caltevel.db.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchTextWatcher implements TextWatcher {
	final DownloadFragment fragment;

	SearchTextWatcher(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void afterTextChanged(Editable s) {
		// groupMaps stays empty until buildGroups has run, so before that no search is done and
		// the empty lists are shown.
		if(fragment.groupMaps.size() != 0){
            String name = fragment.searchInput.getText().toString();
            
            ArrayList<ArrayList<Map<String,String>>> searchChildMaps = new ArrayList<ArrayList<Map<String,String>>>();
            ArrayList<Map<String,String>> searchGroupMaps = new ArrayList<Map<String,String>>();
            ArrayList<Map<String,String>> searchChildData = new ArrayList<Map<String,String>>();
            
            // Read from the database on every edit once the list is built.
            List<String> channelNames = DatabaseManager.getInstance(fragment.activity).getMapChannelNames();
            
            Map<String, String> searchMap = new HashMap<String,String>();
    		searchMap.put("fdownname", "当前搜索结果");
    		searchGroupMaps.add(searchMap);    		
            for(int i = 0; i< channelNames.size(); i++){
        		// Matches in both directions: the text ab matches a channel abc and also a channel
        		// a. Empty text matches every name through contains, so the next check filters it
        		// out.
        		if(channelNames.get(i).contains(name) || name.contains(channelNames.get(i))){
        			if(!name.equals("")){
        				Map<String,String> temp = new HashMap<String,String>();
        				// Skips a name that is already listed, so a name repeated in the stored
        				// list appears once.
        				if(!fragment.containsName(channelNames.get(i), searchChildData)){
        				    temp.put("downname", channelNames.get(i));
        				    temp.put("filesize", String.valueOf(DatabaseManager.getInstance(fragment.activity).getMapFileSize(channelNames.get(i)))); 
        				    searchChildData.add(temp);
        				}
        				searchChildMaps.add(searchChildData); 
        			}
        		}
            }      
            
            // Results go into one group with the search title, built from local lists, so the
            // fragment's full lists stay intact for restoring.
            if(searchChildData.size() != 0){       	
				fragment.adapter = new DownloadListAdapter(fragment.activity, 
	 					 searchGroupMaps, searchChildMaps, fragment.titleView, fragment.listContainer);
	 	        fragment.listView.setAdapter(fragment.adapter);
		   	    if(searchGroupMaps.size() >= 1)
		   	    	fragment.listView.expandGroup(0);
		   	    
		   	    fragment.adapter.notifyDataSetChanged();						
			}
            else{            
	            // No match: the full list comes back, and for non-empty text a toast is shown.
	            fragment.adapter = new DownloadListAdapter(fragment.activity, 
	 					 fragment.groupMaps, fragment.childMaps, fragment.titleView, fragment.listContainer);
				
		        fragment.listView.setAdapter(fragment.adapter);
		        if(fragment.groupMaps.size() >= 2){
		        	fragment.listView.expandGroup(0);
		   	        fragment.listView.expandGroup(1);
		        }
		   	    fragment.adapter.notifyDataSetChanged();   	   	    
		   	                
				if(!name.equals(""))
				    Toast.makeText(fragment.activity, "未找到相关水道！", Toast.LENGTH_LONG).show();
            }
        }
        else{
        	fragment.adapter = new DownloadListAdapter(fragment.activity, 
	 					 fragment.groupMaps, fragment.childMaps, fragment.titleView, fragment.listContainer);
        	fragment.listView.setAdapter(fragment.adapter);
		    if(fragment.groupMaps.size() >= 2){
		    	fragment.listView.expandGroup(0);
		    	fragment.listView.expandGroup(1);
		    }
		    fragment.adapter.notifyDataSetChanged();		    		   	    
		}
	}

	@Override
	public void beforeTextChanged(CharSequence pCi, int pInt, int pInt2, int pInt3) {
	}

	@Override
	public void onTextChanged(CharSequence pCi, int pInt, int pInt2,
			int pInt3) {
		// Only an empty box is handled here; non-empty text is left to afterTextChanged.
		if(fragment.searchInput.getText().toString().equals("")){
			fragment.adapter = new DownloadListAdapter(fragment.activity, 
 					 fragment.groupMaps, fragment.childMaps, fragment.titleView, fragment.listContainer);
			
	        fragment.listView.setAdapter(fragment.adapter);
	        if(fragment.groupMaps.size() >= 2){
	        	fragment.listView.expandGroup(0);
	   	        fragment.listView.expandGroup(1);
	        }
	   	    fragment.adapter.notifyDataSetChanged();
	   	    	    
	   	    fragment.searchInput.setHint("请输入水道名");
		}
	}

}
