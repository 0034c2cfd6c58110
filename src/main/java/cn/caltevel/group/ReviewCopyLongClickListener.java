/*
 * Copies the text captured at construction when the view is long-pressed; returning true consumes
 * the event, so no click follows.
 */
package cn.caltevel.group;

import android.view.View;

class ReviewCopyLongClickListener implements View.OnLongClickListener {
    final ReviewListActivity activity;
    private final String text;

    ReviewCopyLongClickListener(ReviewListActivity reviewlistactivity, String s) {
        activity = reviewlistactivity;
        text = s;
    }
    @Override
    public boolean onLongClick(View view) {
        activity.copy(text);
        return true;
    }
}
