/*
 * A plain holder for the views of one row of DownloadListAdapter, plus a reference to that
 * adapter; the view fields are public and are assigned from outside.
 */
package cn.caltevel.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one group or child row of DownloadListAdapter.
 */
public class DownloadViewHolder {
	/**
	 * Set only in the constructor; every view field starts null until the code filling the row
	 * assigns it.
	 */
	final DownloadListAdapter adapter;
	public DownloadViewHolder(DownloadListAdapter adapter){
		this.adapter=adapter;
	}
	public TextView childPositionText;
	public TextView groupPositionText;
	public TextView progressText;
	public TextView fileSizeText;
	public TextView nameText;
	public TextView stateText;
	public View line;
	public ImageView downloadButton;
	public ImageView arrowIcon;
	public RelativeLayout itemLayout;
	public RelativeLayout parentWrapper;
	public ProgressBar progressBar;
}
