/*
 * Supplies the pager with one InformFragment per TAB_TITLES entry, using the page index as the
 * fragment type.
 */
package cn.caltevel.inform;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

 class InformPagerAdapter extends FragmentPagerAdapter {
	
	final InformActivity activity;
	
	public InformPagerAdapter(InformActivity activity,FragmentManager fm) {
		super(fm);
		this.activity=activity;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
		return InformFragment.newInstance(activity, position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Modulo keeps the index inside the title array.
		return InformActivity.TAB_TITLES[position % InformActivity.TAB_TITLES.length];
	}

	@Override
	public int getCount() {
		return InformActivity.TAB_TITLES.length;
	}
}
