/*
 * Hosts the information screen: a ViewPager of InformFragment pages, one per TAB_TITLES entry,
 * with a TabPageIndicator above it and a back button. onCreate inflates the layout, initViews
 * wires the pager, its adapter and the indicator and sets the title, and then the back button gets
 * its click listener.
 */
package cn.caltevel.inform;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;
import cn.caltevel.news.TabPageIndicator;

/**
 * 资讯主页面
 */
public class InformActivity extends PhoneActionActivity implements View.OnClickListener {

	ViewPager viewPager;
	TabPageIndicator tabIndicator;

	FragmentPagerAdapter pagerAdapter;

	/**
	 * Tab titles; InformPagerAdapter sizes the pager from this array, and each page index becomes
	 * that fragment's type, so index 0 requests type 1 from the server.
	 */
	public static final String[] TAB_TITLES = {"航行通告","在线新闻"};

	ImageView backButton;

	TextView titleView;

	/**
	 * Shared by every fragment on this screen: InformFragment.loadData reaches it through its
	 * activity reference.
	 */
	public static com.a.a.a.a http=new com.a.a.a.a();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);

		initViews();

		backButton.setOnClickListener(this);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);

		backButton = (ImageView) findViewById(R.id.iv_back);

		viewPager = (ViewPager) findViewById(R.id.pager);
		// With two pages, a limit of two keeps both pages' fragments alive off screen, so swiping
		// does not rebuild a view and repeat its load.
		viewPager.setOffscreenPageLimit(2);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		pagerAdapter = new InformPagerAdapter(this, getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);

		titleView.setText("资讯");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back :
				finish();
				http.a(this,true);
				break;
		}

	}
}
