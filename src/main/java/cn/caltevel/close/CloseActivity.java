/*
 * Screen with two pager tabs of nearby items. CloseAdapter builds one NearbyFragment per entry of
 * TAB_TITLES, and TabPageIndicator shows the titles. The static httpClient is shared with
 * NearbyFragment, which sends its requests through it.
 */
package cn.caltevel.close;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;
import cn.caltevel.news.TabPageIndicator;

public class CloseActivity extends PhoneActionActivity {

	/**
	 * The order of the tabs matters: index 0 and index 1 become the fragment type that
	 * NearbyFragment.requestData and parseResponse switch on.
	 */
	public static final String[] TAB_TITLES = new String[] {"水位站","港口"};

	TextView titleView;
	public static com.a.a.a.a httpClient = new com.a.a.a.a();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_tab_fragment_close);
		titleView = (TextView)findViewById(R.id.title_name);
		titleView.setText("附近");
		CloseAdapter mAdapter = new CloseAdapter(this,getSupportFragmentManager());
		ViewPager mPager = (ViewPager)findViewById(R.id.pager);
		// With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
		// rebuild a view or repeat its request.
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(mAdapter);
		TabPageIndicator mIndicator = (TabPageIndicator)findViewById(R.id.indicator);	
		mIndicator.setViewPager(mPager);
	}
	
	public void close(View view){
		this.finish();
		httpClient.a(CloseActivity.this, true);
	}
	
}
