/*
 * Run from NewsRefreshCallback.onFailure after 100 ms to call onRefreshComplete on the water list
 * view.
 */
package cn.caltevel.news;

class NewsRefreshRetryTask implements Runnable {
	final NewsRefreshCallback outer;

	NewsRefreshRetryTask(NewsRefreshCallback newsRefreshCallback) {
		outer = newsRefreshCallback;
	}

	@Override
	public void run() {
		outer.outer.waterListView.onRefreshComplete();
	}
}
