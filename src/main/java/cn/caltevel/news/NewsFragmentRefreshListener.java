package cn.caltevel.news;

import android.widget.ScrollView;

class NewsFragmentRefreshListener implements
		cn.caltevel.pulltorefresh.library.p<ScrollView> {

	final NewsFragment outer;

	NewsFragmentRefreshListener(NewsFragment newsFragment) {
		outer = newsFragment;
	}

	@Override
	public void a(cn.caltevel.pulltorefresh.library.i<ScrollView> view) {
		// Every pull reloads with the current focus names.
		outer.loadStations();
	}

}
