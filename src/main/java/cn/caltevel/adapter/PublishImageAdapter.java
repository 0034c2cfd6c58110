/*
 * Shows the chosen image paths as square ImageView cells and controls a separate add button.
 * setImagePaths replaces the list, turning null into an empty list. The add button stays visible
 * while fewer than 9 paths are held: 8 paths keep it, 9 hide it. getPaths returns the same list
 * object the adapter displays.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The images chosen for a post (file:// paths), square cells of itemWidth. The add button hides
 * once the picker's default maximum of 9 is reached.
 */
public class PublishImageAdapter extends BaseAdapter {
	Context context;
	int itemWidth;
	ImageView addButton;
	ArrayList<String> paths = new ArrayList<String>();

	public PublishImageAdapter(Context context, int itemWidth, ImageView addButton) {
		this.context = context;
		this.itemWidth = itemWidth;
		this.addButton = addButton;
	}

	public void setImagePaths(ArrayList<String> paths) {
		this.paths = paths == null ? new ArrayList<String>() : paths;
		addButton.setVisibility(this.paths.size() < 9 ? View.VISIBLE : View.GONE);
	}

	public ArrayList<String> getPaths() {
		return paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// AbsListView.LayoutParams suit a GridView parent; using itemWidth pixels for both
			// sides makes the cells square.
			image.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		}
		// No options are passed, so the loader's configured default options apply, including its
		// loading and failure images.
		ImageLoader.getInstance().displayImage(paths.get(position), image);
		return image;
	}
}
