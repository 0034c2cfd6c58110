/*
 * Opens the gallery on a review's image list when tapped. No position extra is set, so the gallery
 * receives only the list.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class ReviewImagesClickListener implements View.OnClickListener {

    final ReviewListActivity activity;
    /**
     * Held as a raw list, but built from the string list that the images extra carries.
     */
    private final ArrayList images;

    ReviewImagesClickListener(ReviewListActivity reviewlistactivity, ArrayList<String> arraylist) {
        activity = reviewlistactivity;
        images = arraylist;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.mContext, GalleryActivity.class);
        intent.putStringArrayListExtra("images", images);
        activity.mContext.startActivity(intent);
    }
}
