/*
 * A vertical panel that pages through the whole EmojiList in a ViewPager, with a
 * CirclePageIndicator below it. The emoji list loads in the constructor, but the pager, indicator
 * and adapter are wired only in onFinishInflate. The view must therefore be inflated from a layout
 * that holds the vp_emoji and vp_indicator children.
 */
package cn.caltevel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.caltevel.R;
import cn.caltevel.adapter.EmojiInputListener;
import cn.caltevel.adapter.EmojiPagerAdapter;
import cn.caltevel.config.EmojiList;
import cn.caltevel.entity.Emoji;
import cn.caltevel.news.CirclePageIndicator;

import java.util.List;

public class EmojiView extends LinearLayout {
	ViewPager pager;
	CirclePageIndicator indicator;
	List<Emoji> emojis;
	EmojiPagerAdapter adapter;
	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		emojis = new EmojiList().emojis;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#F8F8F8"));
	}

	public EmojiView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pager = (ViewPager) findViewById(R.id.vp_emoji);
		indicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
		adapter = new EmojiPagerAdapter(emojis, null, getContext());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}
	
	public void setListener(EmojiInputListener inputListener){
		// adapter is null until onFinishInflate has run, so calling this earlier throws a
		// NullPointerException.
		adapter.setInputListener( inputListener);
	}

}
