/*
 * Holds one news row's child views. NewsFragmentAdapter stores it as the row's tag and refills
 * every field on each bind before writing station data into them.
 */
package cn.caltevel.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsItemViewHolder {

	final NewsFragment fragment;
	TextView nameView;
	TextView followButton;
	RelativeLayout container;
	TextView timeView;
	TextView changeView;
	TextView dayTimeView;
	TextView nightTimeView;
	LinearLayout levelLayout;
	ImageView timeMissingIcon;
	ImageView trendIcon;
	ImageView dayMissingIcon;
	ImageView nightMissingIcon;
	TextView publishTimeView;
	TextView levelView;
	View divider;

	NewsItemViewHolder(NewsFragment newsFragment) {
		fragment = newsFragment;
	}
}
