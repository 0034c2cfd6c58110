/*
 * Mixed-type search result list where each item is a water station result, a port, an area or an
 * AIS vessel, and getView picks a layout for each type. A recycled view may come from a row of
 * another type, so each branch looks for a view id it expects in its own layout and inflates a new
 * view when that id is missing. Vessel rows route taps through AisClickListener, which follows
 * favoriteMode. An item of any other type returns the incoming view unchanged.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;
import cn.caltevel.entity.Area;
import cn.caltevel.entity.Port;
import cn.caltevel.entity.SearchResult;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list holding any mix of the four item types. setItems does not notify, so callers must
	 * redraw after setting it.
	 */
	List items;
	/**
	 * When true, vessel rows read 取消收藏 (cancel favourite), and a row tap posts an AisSelectEvent
	 * instead of opening the detail screen.
	 */
	boolean favoriteMode = false;

	public SearchResultAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setFavoriteMode(boolean favoriteMode) {
		this.favoriteMode = favoriteMode;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View v, ViewGroup p) {
		Object obj = items.get(i);
		if (obj instanceof SearchResult.Water) {
			if (v == null) {
				v = View.inflate(context, R.layout.i_search_items3, null);
			} else {
				if (v.findViewById(2131100118) == null) {
					v = View.inflate(context, R.layout.i_search_items3, null);
				}
			}
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView state = (TextView) v.findViewById(2131100119);
			TextView value = (TextView) v.findViewById(2131100121);
			TextView value2 = (TextView) v
					.findViewById(R.id.text_search_water1);
			LinearLayout predictLayout = (LinearLayout) v
					.findViewById(R.id.predict_section);
			TextView value3 = (TextView) v
					.findViewById(R.id.text_search_water2);
			TextView value4 = (TextView) v
					.findViewById(R.id.text_search_water4);
			ImageView image = (ImageView) v.findViewById(R.id.imageView3);
			TextView type = (TextView) v.findViewById(R.id.textView2);
			TextView time = (TextView) v.findViewById(R.id.time);

			SearchResult.Water o = (SearchResult.Water) obj;
			title.setText(o.name);
			// milage and time are turned to text with String.valueOf, so a time of 8 reads "8时".
			state.setText(new StringBuilder(String.valueOf(o.milage)).toString());
			image.setImageResource(R.drawable.i_search_items3_icon2_5);
			time.setVisibility(View.VISIBLE);
			time.setText(new StringBuilder(String.valueOf(o.time)).append("时")
					.toString());

			// 实测水位站:
			if (o.type.equals("实测水位站")) {
				// A NaN measurement shows "-" in the value view.
				if (!Double.isNaN(o.value)) {
					value.setText(formatDecimal(o.value));
				} else {
					value.setText("-");
				}
				// Measured stations use only the single value pair and hide the second-day
				// prediction section.
				value2.setText("水位数据(米)");
				type.setText("水位站(实测)");
				predictLayout.setVisibility(View.GONE);
			}
			// 预测水位站:
			else if (o.type.equals("预测水位站")) {
				// Predicted stations show first-day and second-day values side by side. A station
				// type matching neither string leaves the value, type and predict section as the
				// reused view had them.
				type.setText("水位站(预测)");
				predictLayout.setVisibility(View.VISIBLE);
				value3.setText(formatDecimal(o.second));
				value4.setText("第二天(米)");
				value.setText(formatDecimal(o.first));
				value2.setText("第一天(米)");
			}
		} else if (obj instanceof Port) {
			if (v == null) {
				v = View.inflate(context, R.layout.i_search_items2, null);
			} else if (v.findViewById(2131100117) == null) {
				v = View.inflate(context, R.layout.i_search_items2, null);
			}
			TextView title = (TextView) v.findViewById(R.id.title);
			ImageView image = (ImageView) v.findViewById(R.id.imageView3);
			TextView type = (TextView) v.findViewById(R.id.textView2);

			Port o = (Port) obj;
			image.setImageResource(R.drawable.i_search_items3_icon1_1);
			title.setText(o.getGKMC());
			type.setText("港口");
		} else if (obj instanceof Area) {
			if (v == null) {
				v = View.inflate(context, R.layout.i_search_items, null);
			} else if (v.findViewById(2131100114) == null) {
				v = View.inflate(context, R.layout.i_search_items, null);
			}
			TextView title = (TextView) v.findViewById(R.id.title);
			ImageView image = (ImageView) v.findViewById(R.id.imageView3);
			TextView type = (TextView) v.findViewById(R.id.textView2);

			Area o = (Area) obj;
			image.setImageResource(R.drawable.i_search_items3_icon1_1);
			title.setText(o.getName());
			type.setText(o.getType());
		} else if (obj instanceof AisVessel) {
			if (v == null) {
				v = View.inflate(context, R.layout.list_row_ais, null);
			} else {
				if (v.findViewById(2131100055) == null) {
					v = View.inflate(context, R.layout.list_row_ais, null);
				}
			}

			// The background and the favourite icon's visibility are set on every bind, because
			// the row may be a reused one.
			v.setBackgroundResource(R.drawable.group_common_selector);

			View view = v.findViewById(R.id.new_fav_icon);
			view.setVisibility(View.VISIBLE);

			TextView shipnametv = (TextView) v.findViewById(R.id.shipnametv);
			TextView cargotypetv = (TextView) v.findViewById(R.id.cargotypetv);
			TextView mmsitv = (TextView) v.findViewById(R.id.mmsitv);
			TextView utctv = (TextView) v.findViewById(R.id.time);
			AisVessel e = (AisVessel) items.get(i);
			TextView callsigntv = (TextView) v.findViewById(R.id.callsigntv);
			TextView imotv = (TextView) v.findViewById(R.id.imotv);
			ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
			TextView fav = (TextView) v.findViewById(R.id.fav);

			// The fav label is changed only in favourite mode; outside it, the label keeps
			// whatever text the view already has.
			if (favoriteMode) {
				fav.setText("取消收藏");
			}
			
			LinearLayout container = (LinearLayout) v
					.findViewById(R.id.lp);
			container
					.setOnClickListener(new AisClickListener(this, e));

			shipnametv.setText(new StringBuilder().append(e.getShipname())
					.toString());
			cargotypetv.setText("船舶类型: " + e.getCargotype());
			mmsitv.setText("MMSI: " + e.getMmsi());
			utctv.setText("最后时间: " + e.getUtc());
			String imo = e.getImo();
			// A null or empty imo or callsign falls back to "-", e.g. callsign "" gives "呼号: -".
			if (imo != null && !imo.equals("")) {
				imotv.setText("imo: " + imo);
			} else {
				imotv.setText("imo: -");
			}
			String callsign = e.getCallsign();
			if (callsign != null && !callsign.equals("")) {
				callsigntv.setText("呼号: " + callsign);
			} else {
				callsigntv.setText("呼号: -");
			}
		}
		return v;
	}

	/**
	 * 格式化小数
	 */
	public String formatDecimal(double x) {
		// The pattern "#.#" keeps at most one decimal and drops a trailing zero: 3.46 gives "3.5"
		// and 2.0 gives "2".
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(x);
	}
}
