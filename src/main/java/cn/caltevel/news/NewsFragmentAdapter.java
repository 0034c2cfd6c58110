/*
 * Binds each followed water station in NewsFragment.stations to a news_item row. getView reuses a
 * NewsItemViewHolder kept as the row's tag and looks up its child views again. It then fills in
 * the name, water-level time, change, day and night times, publish hour and datum label from the
 * WaterStation. Each row's follow button gets a StationUnfollowListener carrying that station and
 * position, which leads to UnfollowConfirmListener removing it from the shared list.
 */
package cn.caltevel.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.utils.DensityUtils;

class NewsFragmentAdapter extends BaseAdapter {

	NewsFragment fragment;

	NewsFragmentAdapter(NewsFragment newsFragment) {
		super();
		fragment = newsFragment;
	}

	@Override
	public int getCount() {
		// stations stays null until the first load, so a count of zero is reported until then.
		return fragment.stations == null ? 0 : fragment.stations.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItemViewHolder holder = null;
		if (convertView == null) {
			holder = new NewsItemViewHolder(fragment);
			convertView = View.inflate(fragment.activity, R.layout.news_item, null);
			convertView.setTag(holder);
		} else {
			holder = (NewsItemViewHolder) convertView.getTag();
		}
		// The lookups run on every bind, so the holder points at this convertView's children
		// whether the row is new or recycled.
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_sZM);
		holder.followButton = (TextView) convertView
				.findViewById(R.id.follow_button);
		holder.container = (RelativeLayout) convertView
				.findViewById(R.id.station_container);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.time);
		holder.changeView = (TextView) convertView
				.findViewById(R.id.quantity);
		holder.dayTimeView = (TextView) convertView
				.findViewById(R.id.day_time);
		holder.nightTimeView = (TextView) convertView
				.findViewById(R.id.night_time);
		holder.levelLayout = (LinearLayout) convertView
				.findViewById(R.id.level_layout);
		holder.timeMissingIcon = (ImageView) convertView
				.findViewById(R.id.miss_time);
		holder.trendIcon = (ImageView) convertView
				.findViewById(R.id.trend);

		holder.dayMissingIcon = (ImageView) convertView
				.findViewById(R.id.miss_day_time);
		holder.nightMissingIcon = (ImageView) convertView
				.findViewById(R.id.miss_night_time);
		holder.publishTimeView = (TextView) convertView
				.findViewById(R.id.publish_time);
		holder.levelView = (TextView) convertView
				.findViewById(R.id.level);
		holder.divider = (View) convertView.findViewById(R.id.divider);

		WaterStation ws = fragment.stations.get(position);

		holder.nameView.setText(ws.getSWZMC());

		// An empty time string shows the missing-time icon; the text is set either way.
		String time = ws.getSWSJ();
		if (time.equals("")) {
			holder.timeMissingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.timeMissingIcon.setVisibility(View.GONE);
		}
		holder.timeView.setText(time);

		String change = ws.getZRCJ();

		// ZRCJ is parsed as a float. A value of -0.35 shows 0.35 in the down color with the down
		// arrow, 0.5 shows 0.5 in the up color with the up arrow, and 0 shows no text with the
		// flat icon.
		try {
			float quan = Float.valueOf(change);
			if (quan > 0) {
				holder.changeView.setTextColor(fragment.activity
						.getResources().getColor(R.color.up));
				holder.changeView.setText(Math.abs(quan) + "");
				holder.trendIcon.setImageResource(R.drawable.trend_up);
			} else if (quan < 0) {
				holder.changeView.setTextColor(fragment.activity
						.getResources().getColor(R.color.down));
				holder.trendIcon.setImageResource(R.drawable.trend_down);
				holder.changeView.setText(Math.abs(quan) + "");
			} else {
				holder.changeView.setTextColor(fragment.activity
						.getResources().getColor(R.color.trendless));
				holder.trendIcon.setImageResource(R.drawable.trend_less);
				holder.changeView.setText("");
			}
		} catch (Exception e) {
			// A null or non-numeric change string lands here: the text is cleared and the flat
			// icon shown, while the text color keeps whatever an earlier bind set.
			holder.changeView.setText("");
			holder.trendIcon.setImageResource(R.drawable.trend_less);
		}

		String dayTime = ws.getDYTSWSJ();
		if (dayTime.equals("")) {
			holder.dayMissingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.dayMissingIcon.setVisibility(View.GONE);
		}
		holder.dayTimeView.setText(dayTime);
		String nightTime = ws.getDETSWSJ();
		if (nightTime.equals("")) {
			holder.nightMissingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.nightMissingIcon.setVisibility(View.GONE);
		}
		holder.nightTimeView.setText(nightTime);

		// The publish value is shown with 时 (hour) appended, so a value of 8 becomes 8时.
		holder.publishTimeView.setText(ws.getFBSJ() + "时");

		// JM codes 24, 101 and 102 each select one of the three datum labels; any other code
		// leaves the label empty and its layout params untouched.
		if (ws.JM != null) {
			String levelText = "";
			if (ws.JM.equals("24")) {
				levelText = "航行基准面";
			}
			if (ws.JM.equals("101")) {
				levelText = "吴淞高程";
			}
			if (ws.JM.equals("102")) {
				levelText = "理论最低潮面";
			}

			holder.levelView.setText(levelText);
			if (!levelText.equals("")) {
				// Only a non-empty label gets a 15dp right margin, converted to pixels for the
				// screen's density.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = DensityUtils.dipToPx(
						fragment.activity, 15.0F);
				holder.levelView.setLayoutParams(layoutParams);
			}
		}

		// A new listener is made on each bind, so a recycled row's button refers to the station
		// and position it now shows.
		holder.followButton
				.setOnClickListener(new StationUnfollowListener(this, ws,
						position));

		return convertView;
	}
}
