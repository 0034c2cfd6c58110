/*
 * Fills a grid of exactly four cells for picking photos: a cell whose index lies inside paths
 * shows that image and a remove button, the rest show an add area. Images load through the
 * ImageLoader singleton with displayOptions, and remove taps edit paths through
 * PhotoRemoveClickListener, which redraws the grid.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.caltevel.R;
import cn.caltevel.utils.ViewFinder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

    Context context;

    /**
     * Side length in pixels, used as both width and height of every photo view.
     */
    int itemSize;

    ArrayList<String> paths;

    ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions displayOptions;

    View.OnClickListener addClickListener;

    public PhotoGridAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
        // Clears the view before loading, caches in memory only, stretches to the exact view size
        // and decodes as RGB_565, honouring EXIF orientation.
        this.displayOptions = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisc(false)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .build();
    }

    public void setAddClickListener(View.OnClickListener listener) {
	    this.addClickListener = listener;
    }

    public ArrayList<String> getPaths() {
    	return paths;
    }

    public void setPaths(ArrayList<String> paths) {
    	this.paths = paths;
    }

    @Override
	public int getCount() {
		// Fixed at four whatever the size of paths, so paths past index 3 are not shown.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = View.inflate(context, R.layout.photo_grid_item, null);

		ImageView imageView = (ImageView)ViewFinder.findViewCached(view, R.id.photo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
		imageView.setLayoutParams(params);

		ImageView remove = (ImageView)ViewFinder.findViewCached(view, R.id.photo_remove);
		remove.setOnClickListener(new PhotoRemoveClickListener(this, position));

		LinearLayout addLayout = (LinearLayout)ViewFinder.findViewCached(view, R.id.photo_add);

		// With two paths, positions 0 and 1 show photos with a remove button and positions 2 and 3
		// show the add area; with paths null all four show it.
		if(paths != null && paths.size() > position) {
			remove.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			String path = paths.get(position);
			imageLoader.displayImage(path, imageView, displayOptions);
		} else {
			remove.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
			// Cells drawn before setAddClickListener keep no add listener until the grid is
			// redrawn.
			if(addClickListener != null) {
				addLayout.setOnClickListener(addClickListener);
			}
		}
		return view;
	}
}
