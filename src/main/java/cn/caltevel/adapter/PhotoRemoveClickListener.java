/*
 * Removes its cell's photo from the adapter's paths and redraws; removing index 0 from [a, b]
 * leaves b in cell 0.
 */
package cn.caltevel.adapter;

import android.view.View;

class PhotoRemoveClickListener implements View.OnClickListener {
    private final int index;
    final PhotoGridAdapter adapter;

    PhotoRemoveClickListener(PhotoGridAdapter adapter, int index) {
	    this.adapter = adapter;
	    this.index = index;
    }

	@Override
	public void onClick(View view) {
		adapter.paths.remove(index);
		adapter.notifyDataSetChanged();
	}
}
