/*
 * Receives the map-list reply for DownloadManageFragment. A non-null body is parsed; bad JSON or a
 * failed request falls back to loading the local list.
 */
package cn.caltevel.setting;

import org.json.JSONException;

/**
 * @ClassName: MapListResponseHandler
 */
class MapListResponseHandler extends com.a.a.a.f {
	final DownloadManageFragment fragment;
	MapListResponseHandler(DownloadManageFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public void onFinish() {
		
		
	}

	@Override
	public void onSuccess(String response) {
		try {
			if(response!=null){
				fragment.parseMapList(response);
			}
		} catch (JSONException e) {
			new LoadListThread(fragment).start();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		new LoadListThread(fragment).start();	
		
		
	}

}
