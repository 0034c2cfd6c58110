/*
 * One tab of the nearby list. onCreateView inflates the layout, and initViews wires the tip view,
 * the list and the adapter and then calls requestData at once. requestData needs
 * BaseApplication.location. When a location exists, it sends lon and lat to the endpoint that type
 * chooses, through CloseActivity.httpClient, and ResultCallback takes the reply, parses it with
 * parseResponse and fills the adapter. When there is no location, the tip view shows a refresh
 * prompt, and its retry calls reLoad, which shows loading and requests again.
 */
package cn.caltevel.close;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.adapter.SearchResultAdapter;
import cn.caltevel.entity.Port;
import cn.caltevel.entity.SearchResult;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import com.a.a.a.j;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearbyFragment extends Fragment implements ReloadListener {

	/**
	 * Set by newInstance or taken from the host in onCreate. It is the context for the adapter,
	 * the map intent and the HTTP call.
	 */
	CloseActivity activity;
	/**
	 * The page position, 0 or 1. It selects both the endpoint and the entity parser.
	 */
	int type;
	PullToRefreshListView listView;
	SearchResultAdapter adapter;
	
	TipView  tipView;
	/**
	 * Written under "NewsFragment:Content" when state is saved and read back in onCreate.
	 */
	private String content = "";
	
	/**
	 * Fields are set directly, and type is also kept in the arguments. A fragment recreated by the
	 * system gets the no-arg constructor; onCreate restores type and takes activity from its host.
	 */
	public static NearbyFragment newInstance(CloseActivity activity,int type) {
		final NearbyFragment f = new NearbyFragment();
		f.activity = activity;
		f.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The default is the current field, so a bundle without the key keeps the value
			// newInstance set.
			type = getArguments().getInt("type", type);
		}
		if (activity == null && getActivity() instanceof CloseActivity) {
			activity = (CloseActivity) getActivity();
		}

		// Retrieve current content from saved state if present
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("NewsFragment:Content")) {
				content = savedInstanceState.getString("NewsFragment:Content");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.nearby_layout, null);
		
		initViews(v);
		return v;
	}
		

	private void initViews(View v){
		tipView = (TipView)v.findViewById(R.id.second_tip_view);
		tipView.setRetry(this);
		tipView.showLoading();
		listView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_listview);
		// Pull gestures are off, so the tip view's retry is the only way to reload.
		listView.setMode(Mode.DISABLED);
		adapter = new SearchResultAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		// This runs for every new view, including one rebuilt after recreation, so each view
		// issues a fresh request.
		requestData();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("NewsFragment:Content", content);
	}

	public void requestData(){
		if(BaseApplication.location != null){
			j params = new j();
			// The coordinates go out as decimal strings, for example 121.5 becomes "121.5".
			params.a("lon", BaseApplication.location.getLongitude() + "");
			params.a("lat", BaseApplication.location.getLatitude() + "");
			// Any type other than 0 or 1 leaves the url empty.
			String url = "";
			if(type == 0){
				//水位站
				url = "http://api.example:8081/AppRestService/rest/SearchNearbySWZ";
			}else if(type == 1){
				//港口
				url = "http://api.example:8081/AppRestService/rest/SearchNearbyGangkou";
			}
			CloseActivity.httpClient.a(activity, url, params, new ResultCallback(this));			
		}else{			
			tipView.showRefreshPrompt();
		}
	}


	
	/**
	 * Expects a top-level JSON array and turns each element into SearchResult.Water for itemType 0
	 * or into Port for itemType 1. Any other itemType returns an empty list. A null or malformed
	 * response also gives an empty list, because a JSONException keeps only what was added before
	 * it. Elements that are not objects reach the converter as null.
	 */
	public List parseResponse(String resp,int itemType){
		List result = new ArrayList();
		try {
			if (resp != null) {
				JSONArray array = new JSONArray(resp);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						if(itemType == 0){
							result.add(SearchResult.Water.getResfulWater(object));
						}else if(itemType == 1){
							result.add(Port.getResfulPort(object));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void reLoad() {
		if(tipView != null){
			tipView.showLoading();
		}
		requestData();
	}


}
