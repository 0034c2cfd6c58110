/*
 * Shows the offline map screen: a ViewPager with one fragment per entry of TAB_TITLES, filled by
 * SettingDownPagerAdapter and labelled by a TabPageIndicator. The back button closes the activity.
 */
package cn.caltevel.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;
import cn.caltevel.news.TabPageIndicator;

// 离线航道图
public class SettingDownMainActivity extends PhoneActionActivity implements
		View.OnClickListener {
	TextView titleText;
	ViewPager pager;
	FragmentPagerAdapter pagerAdapter;
	ImageView backButton;
	TabPageIndicator indicator;
	/**
	 * Order matters: index 0 is the download management page and index 1 the list page, matching
	 * SettingDownPagerAdapter.getItem, and the array length sets the page count.
	 */
	public final static String[] TAB_TITLES = new String[] { "下载管理", "水道列表" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_down_main_layout);
		initViews();
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		pager = (ViewPager) findViewById(R.id.set_down_main_pager);
		backButton = (ImageView) findViewById(R.id.title_back_imageview);
		indicator = (TabPageIndicator) findViewById(R.id.all_down_indicator);
		titleText.setText("离线航道图");
		// A limit of 2 is at least the number of other pages, so neither tab's fragment is torn
		// down when switching between them.
		pager.setOffscreenPageLimit(2);
		pagerAdapter = new SettingDownPagerAdapter(this,
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_imageview) {
			finish();
		}
	}

}
