/*
 * Starts a new load through NewsFragment.loadStations when the user pulls the scroll view from the
 * top, the only mode set in initViews.
 */
package cn.caltevel.news;

import android.widget.ScrollView;

class NewsFragmentRefreshListener implements
		cn.caltevel.pulltorefresh.library.OnRefreshStartListener<ScrollView> {

	final NewsFragment outer;

	NewsFragmentRefreshListener(NewsFragment newsFragment) {
		outer = newsFragment;
	}

	@Override
	public void onRefreshStarted(cn.caltevel.pulltorefresh.library.PullToRefreshBase<ScrollView> view) {
		outer.loadStations();
	}

}
