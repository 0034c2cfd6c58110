/*
 * Handles the versioned list response. A non-null body is merged on an UpdateMapListThread, while
 * a failure shows a toast and builds the list from the stored rows. Both paths hide the tip at
 * once, before the list is ready.
 */
package cn.caltevel.setting;

import android.view.View;

import cn.caltevel.BaseActivity;

class UpdateMapListCallback extends com.a.a.a.f {
	final DownloadFragment fragment;

	UpdateMapListCallback(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(String result) {
		if (result != null) {
			UpdateMapListThread updateDatabaseThread = new UpdateMapListThread(
					fragment,result);
			updateDatabaseThread.start();
			
			fragment.tipView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		BaseActivity.showToast(fragment.activity, "更新地图列表失败！");
		
		LoadListThread2 loadListThread = new LoadListThread2(fragment);
	    loadListThread.start();
	    
	    fragment.tipView.setVisibility(View.GONE);
	}
	
	@Override
	public void onFinish() {
	}
}
