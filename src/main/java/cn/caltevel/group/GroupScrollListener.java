/*
 * Switches the profile screen's title bar as its list scrolls. While the header tabs sit below the
 * loading view near the top, the title is blank on a translucent background and the pinned tab bar
 * is hidden. Otherwise the tab bar shows and the title is the user's nickname.
 */
package cn.caltevel.group;

import android.view.View;
import android.widget.AbsListView;

import cn.caltevel.R;

class GroupScrollListener implements AbsListView.OnScrollListener {
    final GroupOthermineActivity activity;

    GroupScrollListener(GroupOthermineActivity groupOthermineActivity) {
        activity = groupOthermineActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // No scroll state leads to any work; only onScroll reacts.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index 1 of each location array is the view's y position in the window, which the check
        // below compares.
        int[] tabsl = new int[2];
        int[] rll = new int[2];
        activity.headerTabAll.getLocationInWindow(tabsl);
        activity.loadingView.getLocationInWindow(rll);
        // header tabs still below the title bar: transparent title, no tab bar
        if (tabsl[1] > rll[1]  && firstVisibleItem < 2) {
            activity.titleView.setText("");
            activity.rootLayout.setBackgroundResource(R.drawable.lightgray_border_transl);
            activity.tabBar.setVisibility(View.GONE);
        } else {
            activity.rootLayout.setBackgroundResource(R.drawable.lightgray_border);
            activity.tabBar.setVisibility(View.VISIBLE);
            // Until the other user loads, the title keeps its previous text.
            if (activity.otherUser != null) {
                activity.titleView.setText(activity.otherUser.getNickName());
            }
        }
    }
}
