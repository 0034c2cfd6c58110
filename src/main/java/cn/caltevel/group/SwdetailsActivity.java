/*
 * Hosts the group section as three swipeable tabs supplied by SwdetailsPagerAdapter and labelled
 * by TabPageIndicator. TAB_TITLES and TAB_TYPES hold one entry per tab at matching indices. The
 * top-right button hands off to SwPublishClickListener, and the back button finishes the activity.
 */
package cn.caltevel.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;
import cn.caltevel.news.TabPageIndicator;

public class SwdetailsActivity extends PhoneActionActivity implements View.OnClickListener {

    public static final String[] TAB_TITLES = new String[]{"动态圈", "货源信息",
            "招聘信息"};
    // GroupTypeList ids of the tabs
    public static final int[] TAB_TYPES = new int[]{0, 8, 11};
    FragmentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabPageIndicator tabIndicator;

    Context context;
    TextView titleText;
    ImageView backButton;
    ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_swdetails);
        context = this;
        initViews();

    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        rightButton = (ImageView) findViewById(R.id.tv_add);
        rightButton.setOnClickListener(new SwPublishClickListener(SwdetailsActivity.this));
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three pages, a limit of 2 on each side keeps every tab page alive: from tab 0,
        // pages 1 and 2 are both within reach.
        viewPager.setOffscreenPageLimit(2);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new SwdetailsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is set, so the pager already has its pages and
        // titles.
        tabIndicator.setViewPager(viewPager);
        titleText.setText("生态圈");
        rightButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }


}
