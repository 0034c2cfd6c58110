/*
 * Grid adapter for picking photos: cell 0 shows a fixed drawable entry, and the cells after it
 * show the images in paths, shifted by one. Each photo cell gets a PhotoSelectClickListener
 * carrying its URI. The selected list holds those URIs, and getView matches them to draw each
 * cell's selection mark. Images load through the shared ImageLoader into square cells sized from
 * the given grid width.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cn.caltevel.R;
import cn.caltevel.utils.ViewFinder;

import java.util.ArrayList;

public class ImagePickerAdapter extends BaseAdapter {
    Context context;
    /**
     * itemSize is the side length in pixels applied to every image view; maxSize is stored as
     * given.
     */
    int itemSize, maxSize;
    ArrayList<String> paths;
    ImageLoader imageLoader = ImageLoader.getInstance();
    ArrayList<String> selected = new ArrayList<String>();
    DisplayImageOptions displayOptions;
    
    public ImagePickerAdapter(Context context, int gridWidth, int maxSize) {
        this.context = context;
        this.itemSize = gridWidth;
        this.maxSize = maxSize;
        // Caches in memory only, not on disk; RGB_565 uses two bytes per pixel, and EXIF
        // orientation is applied.
        displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(false)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .build();
    }
    
    
    public void setImagePaths(ArrayList<String> paths) {
        this.paths = paths;
    }
    
    public ArrayList<String> getImagePaths() {
        return paths;
    }
    
    
    public ArrayList<String> getSelected() {
        return selected;
    }
    
    
    public void setSelected(ArrayList<String> selected) {
        this.selected = selected;
    }

    
    @Override
    public int getCount() {
        // the first cell is the camera entry
        return paths==null ? 1 : paths.size()+1;
    }

    
    @Override
    public Object getItem(int position) {
        // Position 0 has no item, and the others map back by one; e.g. position 3 returns
        // paths.get(2).
        return position == 0 ? null : paths.get(position - 1);
    }

    
    @Override
    public long getItemId(int position) {
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(context, 2130903063, null);
        }
        
        String path;
        if(position > 0){
            // The URI string built here is also what the select button and the selected list
            // compare against.
            path = "file://" + paths.get(position - 1);
        } else {
            path = "drawable://2130837972";
        }
        
        ImageView image = (ImageView) ViewFinder.findViewCached(convertView, R.id.picker_grid_image);
        ImageView select = (ImageView) ViewFinder.findViewCached(convertView, R.id.picker_grid_select);
        // Made visible on each bind because a recycled view may have been cell 0, where it is
        // hidden below.
        select.setVisibility(View.VISIBLE);
        select.setOnClickListener(new PhotoSelectClickListener(this, path));
        
        image.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
        // Cleared first so a recycled cell does not show its previous image while the new one
        // loads.
        image.setImageDrawable(null);
        imageLoader.displayImage(path, image, displayOptions);
        
        // Reset before matching; otherwise a recycled cell would keep its old mark.
        select.setSelected(false);
        for(String sel : selected) {
            if (sel.equals(path)) {
                select.setSelected(true);
            }
        }
        
        if (position == 0) {
            select.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    
    void select(String path) {
        // Ignores a URI that is already present, so the list holds no duplicates.
        if (selected != null && !selected.contains(path)) {
            selected.add(path);
        }
    }
    
    
    void deselect(String path) {
        if (selected != null) {
            // Removes the first equal entry; an absent URI changes nothing.
            selected.remove(path);
        }
    }
    
}
