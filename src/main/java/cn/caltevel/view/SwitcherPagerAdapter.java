/*
 * Pages through the ship pager's vessel list, with one page per ship and zero pages when the list
 * is null. Each page is a newly inflated view that is added to the container and bound by position
 * through bindShipInfo. The view itself serves as the page key, which is why isViewFromObject
 * compares identity and destroyItem removes it directly.
 */
package cn.caltevel.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.caltevel.R;

class SwitcherPagerAdapter extends PagerAdapter
{

  final ShipPagerView switcher;

  SwitcherPagerAdapter(ShipPagerView paramShipPagerView)
  {
    switcher = paramShipPagerView;
  }

  public int getCount()
  {
	  return switcher.ships == null ? 0 : switcher.ships.size();
  }

  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    paramViewGroup.removeView((View)paramObject);
  }

  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = View.inflate(this.switcher.context,
      R.layout.layout_ais_info_old, null);
    paramViewGroup.addView(localView);
    this.switcher.bindShipInfo(localView, paramInt);
    return localView;
  }
}
