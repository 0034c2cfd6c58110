/*
 * Opens the profile screen of the diary's author when tapped, passing the author's user id under
 * the ouserid extra.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.view.View;

class ReviewAuthorClickListener implements View.OnClickListener {

    final ReviewListActivity activity;

    ReviewAuthorClickListener(ReviewListActivity reviewlistactivity) {
        activity = reviewlistactivity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.mContext, GroupOthermineActivity.class);
        intent.putExtra("ouserid", activity.diary.getUserid());
        activity.mContext.startActivity(intent);
    }
}
