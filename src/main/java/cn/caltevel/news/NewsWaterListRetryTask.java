/*
 * Posted by NewsWaterListCallback.onFailure to call onRefreshComplete on the water list view 100
 * ms later.
 */
package cn.caltevel.news;

class NewsWaterListRetryTask implements Runnable {
	final NewsWaterListCallback outer;

	NewsWaterListRetryTask(NewsWaterListCallback newsWaterListCallback) {
		outer = newsWaterListCallback;
	}

	@Override
	public void run() {
		outer.outer.waterListView.onRefreshComplete();
	}
}
