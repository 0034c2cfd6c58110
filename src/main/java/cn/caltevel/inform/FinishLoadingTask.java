/*
 * Runnable posted after an information load finishes; it tells the owning fragment's
 * pull-to-refresh list that refreshing is complete.
 */
package cn.caltevel.inform;

class FinishLoadingTask implements Runnable {
	
	final  InformLoadCallback callback;
	
	FinishLoadingTask(InformLoadCallback callback) {
		this.callback=callback;
	}

	@Override
	public void run() {
		callback.fragment.listView.onRefreshComplete();
	}
	
}
