/*
 * Loads reviews from either end of the pull list: a pull from the top sets refreshing true and one
 * from the bottom sets it false, before loadReviews reads the flag.
 */
package cn.caltevel.group;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.OnPullEventListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;

class ReviewLoadListener implements OnPullEventListener<ListView> {
    final ReviewListActivity activity;

    ReviewLoadListener(ReviewListActivity reviewlistactivity) {
        activity = reviewlistactivity;
    }
    @Override
    public void onPullFromStart(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.refreshing = true;
        activity.loadReviews();
    }

    @Override
    public void onPullFromEnd(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.refreshing = false;
        activity.loadReviews();
    }
}
