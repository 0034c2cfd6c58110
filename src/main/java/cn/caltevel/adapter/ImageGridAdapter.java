/*
 * Grid adapter with one cell per photo path, plus a final extra cell that uses a different layout.
 * Each photo cell shows its path as text and wires its delete image to a listener that ignores
 * clicks.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.R;

public class ImageGridAdapter extends BaseAdapter {
	Context context;
	String[] photos;

	public void setPhotos(String[] photos) {
		this.photos = photos;
	}

	public ImageGridAdapter(Context context, String[] photos) {
		super();
		this.context = context;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		// A null array gives zero cells; otherwise there is one more cell than paths, e.g. 3 paths
		// give 4 cells with the extra one at position 3.
		return photos == null ? 0 : photos.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// The position equal to photos.length is the trailing extra cell. Every call inflates a
		// new view and ignores convertView.
		if (position == photos.length) {
			v = View.inflate(context, R.layout.i_addfiles_item1, null);
		} else {
			v = View.inflate(context, R.layout.i_photoselect_item, null);
			TextView tv = (TextView) v.findViewById(2131100112);
			ImageView delete = (ImageView) v.findViewById(R.id.imageView1);
			tv.setText(photos[position]);

			delete.setOnClickListener(new NoOpClickListener(this));
		}

		return v;
	}
}
