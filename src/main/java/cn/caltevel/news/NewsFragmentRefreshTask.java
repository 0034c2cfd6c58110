/*
 * Posted by NewsFragmentCallback.onFinish to call onRefreshComplete on the fragment's refresh view
 * 100 ms after a request ends.
 */
package cn.caltevel.news;

class NewsFragmentRefreshTask implements Runnable {
	final NewsFragmentCallback callback;

	NewsFragmentRefreshTask(NewsFragmentCallback newsFragmentCallback) {
		callback = newsFragmentCallback;
	}

	@Override
	public void run() {
		callback.outer.refreshView.onRefreshComplete();
	}
}
