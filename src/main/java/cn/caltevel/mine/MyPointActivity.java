/*
 * Shows annotation points in two tabs, local and shared. A ViewPager is filled by
 * MyPointPagerAdapter, and TabPageIndicator draws the tabs above it. The back icon closes the
 * screen.
 */
package cn.caltevel.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;
import cn.caltevel.news.TabPageIndicator;

public class MyPointActivity extends PhoneActionActivity implements
		OnClickListener {
	// ViewPager相关
	public static final String[] TAB_TITLES = { "本地标注", "共享标注" };
	TextView titleView;
	ImageView backIcon;
	ViewPager viewPager;
	FragmentPagerAdapter pagerAdapter;
	TabPageIndicator tabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypoint);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backIcon = (ImageView) findViewById(R.id.back);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of 2 is more than the one neighbour two pages need, so both fragments stay alive
		// when switching tabs.
		viewPager.setOffscreenPageLimit(2);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		pagerAdapter = new MyPointPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		titleView.setText("标注列表");
		backIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered here, and clicking it finishes the activity.
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
