/*
 * Supplies the news pager's pages, one for each entry in NewsActivity.TAB_TITLES and titled by
 * that entry.
 */
package cn.caltevel.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class NewsPagerAdapter extends FragmentPagerAdapter {

	final NewsActivity activity;
	
	public NewsPagerAdapter(NewsActivity newsActivity,FragmentManager fm) {
		super(fm);
		activity = newsActivity;
	}

	@Override
	public Fragment getItem(int i) {
		// Page 0 is the followed-stations NewsFragment, which needs the activity's httpClient;
		// every other page is a NewsTabFragment. Because getCount is the title count, the modulo
		// never changes the index: with 3 titles, page 2 stays 2.
		return i == 0 ?
				NewsFragment.newInstance(activity,
						NewsActivity.TAB_TITLES[i % NewsActivity.TAB_TITLES.length],activity.httpClient) : NewsTabFragment
						.newInstance(activity, NewsActivity.TAB_TITLES[i
						% NewsActivity.TAB_TITLES.length]);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return NewsActivity.TAB_TITLES[position
				% NewsActivity.TAB_TITLES.length];
	}

	@Override
	public int getCount() {
		 return NewsActivity.TAB_TITLES.length;
	}
}
