/*
 * Shows the downloadable map channels as an expandable list in four groups and keeps the stored
 * list in step with the server. onCreateView picks one of three paths: a full list request, a
 * request that sends the saved version, or, when offline, no request at all. A response is stored
 * from a background thread, ParseMapListThread or UpdateMapListThread. After a stored response,
 * and on the offline path, LoadListThread2 fills groupMaps and childMaps through buildGroups and
 * posts to handler, and MapHandler then builds the adapter. The receivers registered in onCreate
 * and SearchTextWatcher read adapter, groupMaps and childMaps from this fragment, so these fields
 * are shared across threads.
 */
package cn.caltevel.setting;

import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.db.DatabaseHelper;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.entity.Displaylist;
import cn.caltevel.entity.Downlist;
import cn.caltevel.utils.MapFileUtils;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadFragment extends Fragment implements View.OnClickListener,ReloadListener{
	public SettingDownMainActivity activity;
	TipView tipView;
	TextView titleView;
	ImageView clearButton;
	EditText searchInput;
	RelativeLayout listContainer;
	ExpandableListView listView;	
	LayerChangeReceiver2 layerReceiver;
	SizeChangeReceiver sizeReceiver;	
	public boolean loaded = false;
		
	/**
	 * Created along with the fragment, so it is bound to the Looper of the thread that constructs
	 * the fragment. Background threads post to it instead of touching the views themselves.
	 */
	MapHandler handler = new MapHandler(this);
	/**
	 * stageNames[i - 1] titles the summary row of groupNames[i]; groupNames[0] is the group with
	 * no stage.
	 */
	public static final String[] stageNames = {"上游水道包","中游水道包","下游水道包"};
	public static final String[] groupNames = {"当前水道","上游水道","中游水道","下游水道"};
	
	/**
	 * Reassigned for each JSON entry in parseMapList and updateMapList, so after a parse it holds
	 * only the last entry.
	 */
	public List<Downlist> downlists;
	public ArrayList<String> cityNames = new ArrayList<String>();
	private ArrayList<List<Downlist>> downlistGroups = new ArrayList<List<Downlist>>();		
	
	/**
	 * Parallel to childMaps: group i has its fdownname header here and its rows, each with
	 * downname and filesize, at childMaps index i. buildGroups fills both lists and MapHandler
	 * replaces childMaps index 0.
	 */
	ArrayList<Map<String,String>> groupMaps = new ArrayList<Map<String,String>>();
	ArrayList<ArrayList<Map<String,String>>> childMaps = new ArrayList<ArrayList<Map<String,String>>>();		
	
	DownloadListAdapter adapter;
	
	/**
	 * activity is assigned here, or in onCreate from the host when the system recreates the
	 * fragment. onCreate and onCreateView depend on it.
	 */
	public static DownloadFragment newInstance(SettingDownMainActivity act, int index) { 
        DownloadFragment mf = new DownloadFragment(); 
        mf.activity = act;  
        
        return mf;  
    }
	
    @Override   
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {        	
		View view = inflater.inflate(R.layout.fragment_main, null);
		
		bindViews(view);
		
		// Largest WJSCSJ value stored so far; parseMapList and updateMapList raise it, and it is
		// sent as the version parameter of the versioned request below.
		int xzbbkz = PreferenceUtils.getXzbbkz(getActivity());
        
        List<Downlist> downlist = new ArrayList<Downlist>();
        // The count of stage "1" rows picks the path. Online with 29 rows asks for the full list,
        // online with 30 or more sends the saved version, and offline builds from the stored rows.
        List<Displaylist> displaylist = DatabaseManager.getInstance(activity).queryDisplaylists("1");        
		if(isNetworkAvailable())
		    if(displaylist.size() < 30) 
		    	requestMapList("http://maps.waterway.example:8081/AppRestService/rest/GetMapList");
		    else
			    requestMapListWithVersion("http://maps.waterway.example:8081/AppRestService/rest/GetNewMapList", String.valueOf(xzbbkz));
        else
        {  	
        	// The loading tip is hidden here only when more than 30 rows exist; with exactly 30 it
        	// stays until MapHandler clears it.
        	if(displaylist.size() > 30) 
				tipView.setVisibility(View.GONE);
        	
        	LoadListThread2 loadListThread = new LoadListThread2(this);
        	loadListThread.start();
		}
		
		return view;
	}
    
    /**
     * Both receivers are registered on activity here and unregistered in onDestroy, so they
     * receive broadcasts for as long as the fragment exists.
     */
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activity == null) {
			activity = (SettingDownMainActivity) getActivity();
		}
		
		MapFileUtils.ensureSdDirs(activity);
		
		layerReceiver=new LayerChangeReceiver2(this);
		// Sent by SetDownloadThread and StopDownloadThread after they change the download queues.
		IntentFilter filter=new IntentFilter("cn.caltevel.layer.change");
		activity.registerReceiver(layerReceiver, filter);	
		
		sizeReceiver=new SizeChangeReceiver(this);
		IntentFilter filter2=new IntentFilter("cn.caltevel.size.change");
		activity.registerReceiver(sizeReceiver, filter2);			
	}	
	
	/**
	 * Must run before any response arrives, since the callbacks and MapHandler use tipView and
	 * listView. The watcher attached here rebuilds the adapter on each edit.
	 */
	private void bindViews(View view){
		tipView = (TipView) view.findViewById(R.id.tip_view);
		clearButton = (ImageView)view.findViewById(R.id.clear_txt);
		listContainer = (RelativeLayout)view.findViewById(R.id.list_layout);
		searchInput = (EditText)view.findViewById(R.id.search_area_input);
		listView = (ExpandableListView)view.findViewById(R.id.download_list);
		
		tipView.showLoading();
		// Registers this fragment as the tip's ReloadListener, whose method is reLoad.
		tipView.setRetry(this);
		listView.setDivider(null);
		listView.setGroupIndicator(null);
		
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}		
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Used for the first full download and by reLoad. MapListCallback passes a non-null response
	 * to a ParseMapListThread, which calls parseMapList.
	 */
	public void requestMapList(String url){
		com.a.a.a.a hc = new com.a.a.a.a();
		hc.a(activity, url, null, new MapListCallback(this));
	}
	
	/**
	 * Runs on a background thread and replaces the stored list with this response. A JSONException
	 * in the response structure goes to the caller, and a non-numeric WJDX or WJSCSJ raises
	 * NumberFormatException.
	 */
	final void parseMapList(String result) throws JSONException{
		JSONArray mapList = null;
		JSONObject parser = null;
		
		parser = new JSONObject(result);
		mapList = parser.getJSONArray("data");			
		
		SQLiteDatabase db = null;
		downlistGroups.clear();
		try{
			final DatabaseHelper databaseHelper=new DatabaseHelper(activity);
			db = databaseHelper.getWritableDatabase();			
		}catch(Exception e){			
		}
				
		if (mapList!=null && mapList.length() > 0) {
			for (int i = 0; i < mapList.length(); i++) {
				JSONObject mapObject = mapList.getJSONObject(i);
			    // Each entry gets its own one-element list, so downlistGroups holds one group per
			    // entry. downlistGroups is reset above, so it holds only this response's entries.
			    downlists = new ArrayList<Downlist>();
			    int xzbbh;
			    
			    // getString yields the text null for a JSON null; that case maps to size 0 and is
			    // skipped when the saved version is raised.
			    String wjdx = mapObject.getString("WJDX");
			    if(wjdx.equals("null"))
			    	xzbbh = 0;
			    else
			        xzbbh = Integer.parseInt(mapObject.getString("WJDX"));
				
		        Downlist downlist = new Downlist(xzbbh, 
						                         mapObject.getString("LYDM"), 
						                         mapObject.getString("SDMC"), 
						                         mapObject.getString("LXDTMC"), 
						                         mapObject.getString("WJLJ"), 
						                         mapObject.getString("WJSCSJ"));		            		        
		        
		        downlists.add(downlist);
				downlistGroups.add(downlists);
				
				// Example: with a saved value of 7, entries with WJSCSJ 5 and 9 leave it at 9. The
				// value is set only when it grows.
				if(!wjdx.equals("null")){
					int scsjTime = Integer.parseInt(mapObject.getString("WJSCSJ"));
					if(scsjTime > PreferenceUtils.getXzbbkz(activity)){
						PreferenceUtils.setXzbbkz(activity, scsjTime);
					}
				}
			}
		}
		
		// Cleared before the insert, so rows from earlier responses are dropped.
		DatabaseManager.getInstance(activity).clearMapList(db);		
		
		DatabaseManager.getInstance(activity).insertDownlistGroups(downlistGroups, db);
		if (db != null) db.close();
        // Started after close, so buildGroups reads the rows just written.
        new LoadListThread2(this).start();
	}
	
	/**
	 * The parameter named version carries the saved WJSCSJ value. UpdateMapListCallback passes a
	 * non-null response to updateMapList on an UpdateMapListThread.
	 */
	public void requestMapListWithVersion(String url, String version){
		com.a.a.a.a hc = new com.a.a.a.a();		
		com.a.a.a.j params = new com.a.a.a.j();
	    params.a("version", version);
	    
		hc.a(activity, url, params, new UpdateMapListCallback(this));
	}
	
	/**
	 * Merges instead of replacing: the table is not cleared, and each entry is written on its own.
	 * The saved version is raised the same way as in parseMapList.
	 */
	final void updateMapList(String result) throws JSONException{
		JSONArray mapList = null;
		JSONObject parser = null;
		
		parser = new JSONObject(result);
		mapList = parser.getJSONArray("data");			
		
		SQLiteDatabase db = null;
		try {
		   final DatabaseHelper databaseHelper = new DatabaseHelper(activity);
		   db = databaseHelper.getWritableDatabase();			
		} catch (Exception e) {			
		}		
		if (mapList!=null && mapList.length() > 0) {
			for (int i = 0; i < mapList.length(); i++) {
			    JSONObject mapObject = mapList.getJSONObject(i);			    
			    downlists = new ArrayList<Downlist>();
			    int xzbbh;
			    
			    String wjdx = mapObject.getString("WJDX");
			    if(wjdx.equals("null"))
			    	xzbbh = 0;
			    else
			        xzbbh = Integer.parseInt(mapObject.getString("WJDX"));
				
		        Downlist downlist = new Downlist(xzbbh, 
						                         mapObject.getString("LYDM"), 
						                         mapObject.getString("SDMC"), 
						                         mapObject.getString("LXDTMC"), 
						                         mapObject.getString("WJLJ"), 
						                         mapObject.getString("WJSCSJ"));
		            
		        if(!wjdx.equals("null")){
		            
					int scsjTime = Integer.parseInt(mapObject.getString("WJSCSJ"));
					if(scsjTime>PreferenceUtils.getXzbbkz(activity)){
						PreferenceUtils.setXzbbkz(activity, scsjTime);
					}
		        }
		        
			    downlists.add(downlist);
				downlistGroups.add(downlists);
				
				// An entry whose SDMC value is not yet stored is inserted; one that is stored is
				// updated in place.
				if(!isDownloaded(mapObject.getString("SDMC"), db))
					DatabaseManager.getInstance(activity).insertDownlists(downlists, db);
				else 
					DatabaseManager.getInstance(activity).updateMapList(downlists, db);	
			}
		}
		if (db != null) db.close();
				
		LoadListThread2 loadListThread = new LoadListThread2(this);
		loadListThread.start();
	}
	
	private boolean isDownloaded(String channelName, SQLiteDatabase db){		
		return DatabaseManager.getInstance(activity).hasMapChannel(channelName, db);
	}	
	
	/**
	 * Runs on LoadListThread2, not on the UI thread. Appends group 0 with one placeholder row,
	 * then groups 1 to 3 from stored stages "1" to "3". Each stage group starts with a summary
	 * row, which SetDownloadThread and StopDownloadThread skip by starting at index 1.
	 */
	public void buildGroups(){
		Map<String, String> curNameMap = new HashMap<String,String>();
		curNameMap.put("fdownname", groupNames[0]);
		groupMaps.add(curNameMap);  
		
		// Placeholder row for group 0; MapHandler replaces this list when a
		// StatusPoller.statusWhat message with a non-empty name arrives.
		String[] cur = new String[] {"无当前"};
		ArrayList<Map<String, String>> childDataItem = new ArrayList<Map<String, String>>();
		for (int i = 0; i < cur.length; i++) {
			Map<String, String> curChildMap = new HashMap<String,String>();
			curChildMap.put("downname", cur[i]);
			curChildMap.put("filesize", String.valueOf(DatabaseManager.getInstance(activity).getHDownlistFileSize(cur[i])));
			childDataItem.add(curChildMap);
		}
		
		childMaps.add(childDataItem);
		
		for(int i=1; i < groupNames.length; i++){
			Map<String, String> curNameMap2 = new HashMap<String,String>();
			curNameMap2.put("fdownname", groupNames[i]);
			groupMaps.add(curNameMap2);
			this.addGroup(String.valueOf(i), stageNames[i - 1]);			
		}	
	}
	
	/**
	 * Row 0 is a summary holding gname and the stage total from totalSize. Rows from 1 on hold one
	 * stored channel each, in query order.
	 */
	public void addGroup(String stage, String gname) {
		List<Displaylist> childs = new ArrayList<Displaylist>();
		childs = DatabaseManager.getInstance(activity).queryDisplaylists(stage);
		
		ArrayList<Map<String, String>> childDataItem = new ArrayList<Map<String, String>>();
		Map<String, String> temp = new HashMap<String,String>();
		temp.put("downname", gname);
		temp.put("filesize", this.totalSize(childs));
		childDataItem.add(temp);
		
		for (int i = 0; i<childs.size(); i++) {
			Map<String, String> temp2 = new HashMap<String,String>();
			temp2.put("downname", childs.get(i).getChannelname());
			temp2.put("filesize", String.valueOf(childs.get(i).getFilesize()));
			childDataItem.add(temp2);
		}
		
		childMaps.add(childDataItem);
	}
	
	/**
	 * Sums as a float and formats with String.valueOf, so sizes 2 and 3 give "5.0" and an empty
	 * list gives "0.0".
	 */
	public String totalSize(List<Displaylist> list){
		
		float totalSize = 0;
		for(int i = 0; i < list.size(); i++ )
			totalSize += list.get(i).getFilesize();
		return String.valueOf(totalSize);
	}	
	
	/**
	 * Linear match on the downname key; search uses it to keep its results free of duplicates.
	 */
	public boolean containsName(String childname, ArrayList<Map<String, String>> cities){
		boolean flag = false;
		for(int i = 0; i < cities.size(); i++ )
			if(childname.equals(cities.get(i).get("downname"))){
				flag = true;
				break;
			}
		return flag;
	}
	
	/**
	 * Shows a toast whenever no network is available, including when there is no active network
	 * info at all.
	 */
	public boolean isNetworkAvailable() 
    {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        boolean flag = (netinfo != null && netinfo.isAvailable());
        
        if(!flag) BaseActivity.showToast(activity, "暂无网络");
        
        return flag;
    }
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			searchInput.requestFocus();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onDestroy() {
		if(layerReceiver!=null){
			getActivity().unregisterReceiver(layerReceiver);
		}
		if(sizeReceiver!=null){
			getActivity().unregisterReceiver(sizeReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Shows loading again and requests a different endpoint through MapListCallback, so a
	 * successful response goes through parseMapList and replaces the stored list.
	 */
	@Override
	public void reLoad() {	
		if (tipView != null) {
			tipView.showLoading();
		}	
		requestMapList("http://maps.waterway.example:8081/AppRestService/rest/GetLatestMapInfos");
		
	}
}
