/*
 * Handles the review delete dialog's choices: only the item at index 0 sends the delete request
 * for the held review through the activity's client, and any other choice does nothing.
 */
package cn.caltevel.group;

import android.content.DialogInterface;

import cn.caltevel.business.DelReviewEvent;
import cn.caltevel.entity.Review;

class ReviewDeleteDialogListener implements DialogInterface.OnClickListener {
    final ReviewListActivity activity;

    private final Review review;

    ReviewDeleteDialogListener(ReviewListActivity reviewlistactivity, Review review) {
        activity = reviewlistactivity;
        this.review = review;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (i == 0) {
            DelReviewEvent.delDiary(activity.mContext, activity.client, review);
        }
    }
}
