/*
 * A row tap toggles the fragment's highlighted point. Tapping the highlighted row clears it to -1,
 * tapping another row selects it, and the adapter is redrawn with the same data. Positions run one
 * ahead, so position 3 selects index 2.
 */
package cn.caltevel.mine;

import android.view.View;
import android.widget.AdapterView;

class PointItemClickListener implements AdapterView.OnItemClickListener
{
    final MyPointFragment owner;

    PointItemClickListener(MyPointFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position - 1 == owner.selectedIndex)
        {
            owner.selectedIndex = -1;
        }
        else
        {
            owner.selectedIndex = position - 1;
        }
        owner.adapter.refresh(owner.adapter.getPoints(), owner.selectedIndex);
    }
}
