/*
 * Switches the pager to the tapped tab, using the tab view's id as the page index, and reports a
 * tap on the tab that is already selected to tabSelectListener.
 */
package cn.caltevel.news;

import android.view.View;

/**
 * Tab点击事件响应类
 *
 */
class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;
	
	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// Read before setCurrentItem, so a tap on the current tab can be told apart from a switch.
		final int oldSelected = indicator.viewPager.getCurrentItem();
		final int newSelected = v.getId();
		indicator.viewPager.setCurrentItem(newSelected);
		// 如果点击的是当前Tab,那么回调
		if (oldSelected == newSelected && indicator.tabSelectListener != null) {
			indicator.tabSelectListener.onTabSelected(newSelected);
		}
	}
}
