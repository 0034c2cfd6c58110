/*
 * List adapter for water stations in one of two row layouts fixed by mode. Mode 1 shows two
 * reading times; mode 0 shows a reading time, a signed change value with a direction icon, a
 * forecast hour and the datum name. Both layouts share a title, an optional title bar and a follow
 * button styled by updateFollowButton. Each bind attaches a FocusClickListener that follows the
 * station, or unfollows it after confirmation through the dialog field.
 */
package cn.caltevel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.InfoDialog;
import cn.caltevel.R;
import cn.caltevel.entity.WaterStation;

import java.util.List;

/**
 * 实测水位 数据适配器
 */
public class WaterStationAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * When true the title bar is made visible; when false it keeps its layout default.
	 */
	boolean showFollow = false;
	List<WaterStation> stations;
	/**
	 * Because mode never changes after construction, every recycled view already has the matching
	 * layout.
	 */
	int mode;
	/**
	 * Set by FocusClickListener to the confirmation dialog it shows.
	 */
	InfoDialog dialog;

	public WaterStationAdapter(Activity activity, boolean show, List<WaterStation> stations, int mode) {
		this.activity = activity;
		this.showFollow = show;
		this.stations = stations;
		this.mode = mode;
	}

	public void setStations(List<WaterStation> stations) {
		this.stations = stations;
	}

	public List<WaterStation> getStations() {
		return stations;
	}

	@Override
	public int getCount() {
		return stations == null ? 0 : stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (mode == 1) {
				convertView = View.inflate(activity, 2130903149, null);
			} else if (mode == 0) {
				convertView = View.inflate(activity, 2130903147, null);
			}
		}

		ImageView statusIcon = (ImageView) convertView.findViewById(R.id.water_station_status_icon);
		ImageView quickenIcon = (ImageView) convertView.findViewById(R.id.water_station_quicken_icon);
		LinearLayout focusBackground = (LinearLayout) convertView.findViewById(R.id.water_station_focus_container);
		WaterStation station = stations.get(position);

		if (mode == 1) {
			TextView detWaterTime = (TextView) convertView.findViewById(R.id.water_station_det_water_time);
			TextView dytWaterTime = (TextView) convertView.findViewById(R.id.water_station_dyt_water_time);

			String dytwsj = station.getDYTSWSJ();
			String detwsj = station.getDETSWSJ();
			// An empty time shows the icon and any text hides it; the same rule covers both icons
			// in mode 1.
			if (dytwsj.equals("")) {
				statusIcon.setVisibility(View.VISIBLE);
			} else {
				statusIcon.setVisibility(View.GONE);
			}
			if (detwsj.equals("")) {
				quickenIcon.setVisibility(View.VISIBLE);
			} else {
				quickenIcon.setVisibility(View.GONE);
			}

			dytWaterTime.setText(station.getDYTSWSJ());
			detWaterTime.setText(station.getDETSWSJ());
		} else {
			TextView waterValue = (TextView) convertView.findViewById(R.id.water_station_water_value);
			TextView guess1h = (TextView) convertView.findViewById(R.id.water_station_guess_1h);
			TextView waterTime = (TextView) convertView.findViewById(R.id.water_station_water_time);

			String wsxj = station.getSWSJ();
			if (wsxj.equals("")) {
				statusIcon.setVisibility(View.VISIBLE);
			} else {
				statusIcon.setVisibility(View.GONE);
			}
			waterTime.setText(wsxj);

			String water_chaju = station.getQRBJ();
			// QRBJ is parsed as a float. Positive and negative values show their magnitude with
			// their own colour and icon; e.g. "-0.35" shows "0.35" in the negative style. Zero or
			// an unparsable string shows no text and the neutral icon.
			try {
				float f = Float.valueOf(water_chaju);
				if (f > 0) {
					waterValue.setTextColor(activity.getResources().getColor(2131296286));
					waterValue.setText(Math.abs(f) + "");
					quickenIcon.setImageResource(2130838166);
				} else if (f < 0) {
					waterValue.setTextColor(activity.getResources().getColor(2131296285));
					quickenIcon.setImageResource(2130838164);
					waterValue.setText(Math.abs(f) + "");
				} else {
					waterValue.setTextColor(activity.getResources().getColor(2131296264));
					quickenIcon.setImageResource(2130838165);
					waterValue.setText("");
				}
			} catch (Exception e) {
				waterValue.setText("");
				quickenIcon.setImageResource(2130838165);
			}

			// The forecast hour is followed by the Chinese character for hour.
			guess1h.setText(station.getFBSJ() + "时");

			TextView tv = (TextView) convertView.findViewById(R.id.item_address);
			// JM codes "24", "101" and "102" map to the names of the navigation datum, the Wusong
			// height datum and the theoretical lowest tide. Any other code clears the text, and a
			// null JM leaves the previous text in place.
			if (station.JM != null) {
				String JM = "";
				if (station.JM.equals("24")) {
					JM = "航行基准面";
				} else if (station.JM.equals("101")) {
					JM = "吴淞高程";
				} else if (station.JM.equals("102")) {
					JM = "理论最低潮面";
				}
				tv.setText(JM);
			}

		}

		TextView focus = (TextView) convertView.findViewById(R.id.station_layout_btn);
		LinearLayout titleLayout = (LinearLayout) convertView.findViewById(R.id.water_station_focus_container_2);

		TextView title = (TextView) convertView.findViewById(R.id.item_title);
		if (showFollow) {
			titleLayout.setVisibility(View.VISIBLE);
		}

		title.setText(station.getSWZMC());

		// Styled from the station's follow flag on every bind, so recycled rows do not keep
		// another station's state.
		if (stations.get(position).isFocus()) {
			updateFollowButton(focus, true, focusBackground);
		} else {
			updateFollowButton(focus, false, focusBackground);
		}

		focus.setOnClickListener(new FocusClickListener(this, station, focus, focusBackground));
		return convertView;
	}

	/**
	 * A followed station shows "已关注" at 11sp and an unfollowed one shows "关注" at 13sp, both in
	 * white on different backgrounds. Public so FocusClickListener can restyle the button after a
	 * change.
	 */
	public void updateFollowButton(TextView focusBtn, boolean focused, LinearLayout focusBackground) {
		if (focused) {
			focusBackground.setBackgroundResource(2130837722);
			focusBtn.setTextColor(Color.WHITE);
			focusBtn.setText("已关注");
			focusBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		} else {
			focusBackground.setBackgroundResource(2130837721);
			focusBtn.setTextColor(Color.WHITE);
			focusBtn.setText("关注");
			focusBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
	}
}
