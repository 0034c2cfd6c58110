/*
 * Supplies the two pages of SettingDownMainActivity: a DownloadManageFragment for position 0 and a
 * DownloadFragment for position 1, each given the activity and its position.
 */
package cn.caltevel.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SettingDownPagerAdapter extends FragmentPagerAdapter {
	final SettingDownMainActivity activity;

	public SettingDownPagerAdapter(SettingDownMainActivity paramNewsFragment,
			FragmentManager paramFragmentManager) {
		super(paramFragmentManager);
		this.activity = paramNewsFragment;
	}

	@Override
	public int getCount() {
		return SettingDownMainActivity.TAB_TITLES.length;
	}

	public CharSequence getPageTitle(int paramInt) {
		// The modulo keeps the index inside TAB_TITLES for any non-negative position.
		return SettingDownMainActivity.TAB_TITLES[(paramInt % SettingDownMainActivity.TAB_TITLES.length)];
	}


	public Fragment getItem(int paramInt) {
		Fragment localFragment = null;
		// Positions beyond 1 give null, but getCount never asks for them.
		if (paramInt == 0){
			localFragment = DownloadManageFragment.newInstance(this.activity, paramInt);
		}else if (paramInt == 1) {
			localFragment = DownloadFragment.newInstance(this.activity, paramInt);
		}
		return localFragment;
	}
}
