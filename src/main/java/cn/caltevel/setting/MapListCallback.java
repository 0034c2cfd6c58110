/*
 * Handles the full-list response. A non-null body is parsed on a ParseMapListThread and a null
 * body is ignored. A failure shows the error on the tip plus a toast, and the list is not built on
 * that path.
 */
package cn.caltevel.setting;

import cn.caltevel.BaseActivity;

class MapListCallback extends com.a.a.a.f {
	final DownloadFragment fragment;

	MapListCallback(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		if (result != null) {
			ParseMapListThread parseDatabaseThread = new ParseMapListThread(
					fragment,result);
			parseDatabaseThread.start();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		if(fragment.tipView!=null){
			fragment.tipView.showError(error, false);
		}
		BaseActivity.showToast(fragment.activity, "加载地图列表失败！");
	}

	@Override
	public void onFinish() {
	}
}
