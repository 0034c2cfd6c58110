/*
 * Click listener that ignores every click; it only holds a reference to its ImageGridAdapter.
 */
package cn.caltevel.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	
	NoOpClickListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}
}
