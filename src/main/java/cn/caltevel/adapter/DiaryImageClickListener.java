/*
 * Opens GalleryActivity with the whole image list as the "images" extra and the tapped index as
 * "position". The list holds the diary's relative paths, not full URLs, so the gallery receives
 * them without the host prefix.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.caltevel.group.GalleryActivity;

import java.util.ArrayList;

class DiaryImageClickListener implements View.OnClickListener {
	private final Context context;
	private final ArrayList<String> images;
	private final int position;

	DiaryImageClickListener(Context context, ArrayList<String> images, int position) {
		this.context = context;
		this.images = images;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, GalleryActivity.class);
		intent.putStringArrayListExtra("images", images);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}
}
