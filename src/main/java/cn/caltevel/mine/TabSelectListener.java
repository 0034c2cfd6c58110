/*
 * Changes the MineActivity header background on tab change. Index 1 sets the header drawable and
 * index 2 header_red; any other index leaves the current background unchanged.
 */
package cn.caltevel.mine;

import cn.caltevel.R;
import cn.caltevel.view.OnIndexChangedListener;

class TabSelectListener implements OnIndexChangedListener
{
    final MineActivity owner;
    
    TabSelectListener(MineActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int index)
    {
        if (index == 1)
        {
            owner.headerLayout.setBackgroundResource(R.drawable.header);
        }
        else if (index == 2)
        {
            owner.headerLayout.setBackgroundResource(R.drawable.header_red);
        }
    }
}
