/*
 * Builds one dynamic-content tab for each entry in the details screen's title table, creating each
 * tab's fragment fresh for its type.
 */
package cn.caltevel.group;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SwdetailsPagerAdapter extends FragmentPagerAdapter {
    final SwdetailsActivity activity;

    public SwdetailsPagerAdapter(SwdetailsActivity swdetailsactivity, FragmentManager fm) {
        super(fm);
        activity = swdetailsactivity;
    }

    @Override
    public Fragment getItem(int position) {
        // TAB_TYPES needs at least as many entries as TAB_TITLES, since getCount is based on the
        // titles.
        return DynamicFragment.newInstance(activity.context, SwdetailsActivity.TAB_TYPES[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions stay below the title count, so the modulo returns the position unchanged.
        return SwdetailsActivity.TAB_TITLES[position % SwdetailsActivity.TAB_TITLES.length];
    }

    @Override
    public int getCount() {
        return SwdetailsActivity.TAB_TITLES.length;
    }
}
