/*
 * Shows one tab per pager page in a horizontal scroll strip and underlines the selected tab.
 * setViewPager rebuilds the tabs from the adapter, registers this view as the pager's page-change
 * listener and selects the current page. From then on, onPageSelected goes through setCurrentItem.
 * setCurrentItem marks the selected tab, scrolls it toward the centre and redraws, and
 * dispatchDraw then paints the underline over the children.
 */
package cn.caltevel.news;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标题栏：每页一个Tab，标题取自PagerAdapter.getPageTitle，选中的Tab下方画一条线。
 */
public class TabPageIndicator extends HorizontalScrollView implements NewsPageChangeListener {

	ViewPager viewPager;
	TabSelectListener tabSelectListener;

	private final LinearLayout tabLayout;
	private final TabClickListener tabClickListener = new TabClickListener(this);
	private final Paint linePaint = new Paint();
	private final int lineHeight;
	private int selectedTabIndex;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// With fill viewport, the strip stretches to the view's width when the tabs are narrower,
		// so the weighted tabs share the full width.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		linePaint.setColor(Color.parseColor("#3674b3"));
		lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page-change listener the pager had, including another indicator's.
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A ColorStateList checks its states in order: the selected state comes first, and the
		// empty set matches every other state.
		int[][] states = new int[][] { new int[] { android.R.attr.state_selected }, new int[0] };
		ColorStateList colors = new ColorStateList(states, new int[] { Color.parseColor("#3674b3"),
				Color.parseColor("#666666") });
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			// TabClickListener reads the page index from the id.
			tab.setId(i);
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(colors);
			// The horizontal padding is 4 line heights, which is 12dp with the 3dp line.
			tab.setPadding(lineHeight * 4, 0, lineHeight * 4, 0);
			tab.setOnClickListener(tabClickListener);
			// Width 0 with weight 1 splits the strip's width equally among the tabs.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(pager.getCurrentItem());
	}

	private void setCurrentItem(int item) {
		selectedTabIndex = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		View tab = tabLayout.getChildAt(item);
		if (tab != null && getWidth() > 0) {
			// Centres the tab. E.g. tab left 400, tab width 200, view width 600 scrolls to 400 -
			// 200 = 200, which puts the tab at 200..400 on screen. This is skipped before layout,
			// while the width is still 0.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabLayout.getChildAt(selectedTabIndex);
		if (tab != null) {
			// The line spans the tab at the bottom edge. The tab's left and right are in the
			// strip's coordinates, so the line moves with the scroll.
			canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
