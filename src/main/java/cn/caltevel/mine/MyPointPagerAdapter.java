/*
 * Supplies the points screen's pages: page 0 is a MyPointFragment and every other page a
 * MyAnnotationFragment. The page count and titles both come from MyPointActivity.TAB_TITLES.
 */
package cn.caltevel.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MyPointPagerAdapter extends FragmentPagerAdapter
{
    final MyPointActivity owner;

    public MyPointPagerAdapter(MyPointActivity owner, FragmentManager fm)
    {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment result = position == 0 ? MyPointFragment.newInstance(owner, position)
                : MyAnnotationFragment.newInstance(owner, position);
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The modulo keeps the lookup in range: with two titles, position 3 gives index 1.
        return MyPointActivity.TAB_TITLES[position % MyPointActivity.TAB_TITLES.length];
    }

    @Override
    public int getCount()
    {
        return MyPointActivity.TAB_TITLES.length;
    }
}
