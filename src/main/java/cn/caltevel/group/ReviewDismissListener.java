/*
 * When a dialog on the review list closes, sets the list's pull mode to pulling from the end only.
 */
package cn.caltevel.group;

import android.content.DialogInterface;

import cn.caltevel.pulltorefresh.library.Mode;

class ReviewDismissListener implements DialogInterface.OnDismissListener {
    final ReviewListActivity activity;

    ReviewDismissListener(ReviewListActivity reviewlistactivity) {
        activity = reviewlistactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        activity.reviewList.setMode(Mode.PULL_FROM_END);
    }
}
