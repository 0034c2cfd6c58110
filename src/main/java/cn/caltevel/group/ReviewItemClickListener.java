/*
 * Offers to delete a review when the current user taps one of their own reviews.
 */
package cn.caltevel.group;

import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Review;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;

class ReviewItemClickListener implements AdapterView.OnItemClickListener {

    final ReviewListActivity activity;

    ReviewItemClickListener(ReviewListActivity reviewlistactivity) {
        activity = reviewlistactivity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // the first two rows are headers
        if (i > 1) {
            Review rew = (Review)activity.adapter.getItem(i-2);
            User currentUser = PreferenceUtils.getUser(activity.mContext);
            // With no stored user, no review counts as the user's own.
            if (currentUser != null && rew.getUserid().equals(currentUser.getId())) {
                activity.showDeleteDialog(rew);
            }
        }
    }
}
