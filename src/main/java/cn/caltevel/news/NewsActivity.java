/*
 * Shows the water-condition screen as a ViewPager with one page per TAB_TITLES entry, built by
 * NewsPagerAdapter. A TabPageIndicator is bound to the pager to show the titles. close is a click
 * handler from the layout: it finishes the activity and then passes it to httpClient.
 */
package cn.caltevel.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;

/**
 * 水情: the followed stations (NewsFragment), then one tab per station kind (NewsTabFragment).
 */
public class NewsActivity extends PhoneActionActivity {

	/**
	 * The order matters: NewsTabFragment derives dataType from a title's index here, minus one.
	 */
	public static final String[] TAB_TITLES = {"我的关注", "实测水位", "预测水位"};

	com.a.a.a.a httpClient = new com.a.a.a.a();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
		((TextView) findViewById(R.id.tv_title)).setText("水情");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// A limit equal to the tab count keeps every page alive once created, so switching tabs
		// does not rebuild them.
		pager.setOffscreenPageLimit(TAB_TITLES.length);
		pager.setAdapter(new NewsPagerAdapter(this, getSupportFragmentManager()));
		((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
	}

	public void close(View view) {
		finish();
		httpClient.a(this, true);
	}
}
