package cn.caltevel.adapter;

class NotifyRunnable implements Runnable{
    final SearchFilter filter;
    
    NotifyRunnable(SearchFilter filter){
    	this.filter = filter;
    }

	@Override
	public void run() {
		// Run through the main-looper handler because notifyDataSetChanged must happen on the UI
		// thread.
		filter.adapter.notifyDataSetChanged();
	}

}
