package cn.caltevel.adapter;

import java.util.List;

class NotifyRunnable implements Runnable{
    final SearchFilter filter;
    private final List<String> counts;
    
    NotifyRunnable(SearchFilter filter, List<String> counts){
    	this.filter = filter;
    	this.counts = counts;
    }

	@Override
	public void run() {
		// Run through the main-looper handler because the counts and notifyDataSetChanged must
		// change together on the UI thread.
		filter.adapter.counts = counts;
		filter.adapter.notifyDataSetChanged();
	}

}
