/*
 * FragmentPagerAdapter with one page per TAB_TITLES entry. Each page position is passed to
 * NearbyFragment.newInstance as its type, so that position picks the query and the parser the page
 * uses.
 */
package cn.caltevel.close;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CloseAdapter extends FragmentPagerAdapter {
	final CloseActivity activity;

	public CloseAdapter( CloseActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return NearbyFragment.newInstance( activity,position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array; with two titles, position 2 would read
		// title 0.
		return CloseActivity.TAB_TITLES[position % CloseActivity.TAB_TITLES.length];
	}

	@Override
	public int getCount() {
		return CloseActivity.TAB_TITLES.length;
	}
}
