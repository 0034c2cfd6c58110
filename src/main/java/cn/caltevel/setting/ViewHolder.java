/*
 * Groups the view references of one offline-map list row, plus the adapter passed in, so the
 * adapter can fill a row without looking its views up again.
 */
package cn.caltevel.setting;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @ClassName: ViewHolder
 */
public class ViewHolder {
	final OfflineMapAdapter adapter;
	public ViewHolder(OfflineMapAdapter adapter){
		this.adapter=adapter;
	}
    public TextView nameText;
    public TextView countText;
    public TextView dateText;
    public TextView descText;
    public TextView sizeText;
    public ImageView imageView;
    public ImageView deleteImage;
    public CheckBox checkBox;
    public ImageView expandImage;
    public RelativeLayout parentLayout;
    public LinearLayout buttonLayout;
    public LinearLayout bottomLayout;
    public LinearLayout contentLayout;
    public LinearLayout rootLayout;
}
