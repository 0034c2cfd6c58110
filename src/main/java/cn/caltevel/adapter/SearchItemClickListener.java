/*
 * On a row tap, a count of "0" shows a no-result toast on the main thread; any other count posts
 * the row's key string on the default EventBus.
 */
package cn.caltevel.adapter;

import android.view.View;

import de.greenrobot.event.EventBus;

class SearchItemClickListener implements View.OnClickListener {
	final SearchCountAdapter adapter;
    private final int flag;
	
	SearchItemClickListener(SearchCountAdapter adapter, int flag) {
		this.adapter = adapter;
		this.flag = flag;
	}

	@Override
	public void onClick(View view) {
		if(adapter.counts.get(flag).equals("0")){
			adapter.handler.post(new NoResultRunnable(this));
		}else{
			String key = adapter.keys[flag];
			EventBus.getDefault().post(key);
		}
	}
}
