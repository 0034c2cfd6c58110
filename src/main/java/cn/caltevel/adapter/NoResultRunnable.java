/*
 * Shows a short "no data found" toast; posted to the main-thread handler when a tapped count is
 * "0".
 */
package cn.caltevel.adapter;

import android.widget.Toast;

class NoResultRunnable implements Runnable{
	final SearchItemClickListener listener;
	
	NoResultRunnable(SearchItemClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		Toast.makeText(listener.adapter.context, "未搜索到数据!", Toast.LENGTH_SHORT).show();		
	}

}
