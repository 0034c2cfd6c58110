/*
 * Shows one AIS vessel in a popup and gives its position on the map. createView inflates the
 * layout, keeps it in rootView and fills it through bindAis. onSelected later refills that same
 * rootView, so showing another vessel needs no new inflation. toPoint projects the vessel's
 * longitude and latitude into the map view's spatial reference.
 */
package cn.caltevel.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.entity.AisVessel;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

import java.text.DecimalFormat;

public class AisInfoView implements ViewProvider {

	/**
	 * Assigned only in createView; until then onSelected has no view to refill and does nothing.
	 */
	View rootView;

	@Override
	public int getLayoutId() {
		return R.id.layout_ais_info;
	}

	@Override
	public View createView(Context context, Object holder) {
		rootView = View.inflate(context, R.layout.layout_ais_info_new, null);
		bindAis(rootView, holder);
		return rootView;
	}

	/**
	 * 将数据绑定到视图上,选中新的船舶时复用已有视图重新绑定
	 * 
	 * @param view
	 * @param holder
	 */
	private void bindAis(View view, Object holder) {

		// A holder of any other type, including null, leaves every widget as it was.
		if (holder instanceof AisVessel) {
			final AisVessel ais = (AisVessel) holder;

			TextView shipnameText = (TextView) view
					.findViewById(R.id.shipname_text);
			TextView cargotype = (TextView) view
					.findViewById(R.id.shiptype_text);
			TextView sizeText = (TextView) view.findViewById(R.id.size_text);
			TextView utcText = (TextView) view.findViewById(R.id.utc_text);
			TextView draftText = (TextView) view.findViewById(R.id.draft_text);
			final TextView realtimeText = (TextView) view
					.findViewById(R.id.realtime_text);
			final TextView speedText = (TextView) view
					.findViewById(R.id.speed_text);
			// Hidden on every bind, so a reused view never keeps an older visibility.
			realtimeText.setVisibility(View.GONE);

			LinearLayout trackLayout = (LinearLayout) view
					.findViewById(R.id.layout_track);
			TextView trackTV = (TextView) view.findViewById(R.id.track_text);
			trackTV.setText("取消跟踪");
			// A new listener replaces the old one on each bind, so a click always targets the
			// vessel bound last.
			trackLayout.setOnClickListener(new AisTrackClickListener(this, ais));

			shipnameText.setText(ais.getShipname() + "");
			cargotype.setText("船舶类型: " + ais.getCargotype());
			sizeText.setText("长: " + ais.getLength() + "" + " 宽: "
					+ ais.getWidth());
			utcText.setText("最后时间: " + ais.getUtc());
			String sog = ais.getSpeed();
			if (sog != null && !sog.equals("")) {
				float sogInt = 0;
				try {
					// Speed arrives in knots and is shown in km/h, so "10" becomes 18.52 and
					// prints as "18.5"; text that does not parse leaves 0 and prints "0.0".
					sogInt = Float.valueOf(sog) * 1.852f;
				} catch (Exception e) {
					e.printStackTrace();
				}
				DecimalFormat format = new DecimalFormat("0.0");
				speedText.setText("航速: " + format.format(sogInt)
						+ " (公里/小时)");
			} else {
				speedText.setText("航速: -" + " (公里/小时)");
			}
			String draft = ais.getDraft();
			if (draft != null && !draft.equals("")) {
				draftText.setText("吃水: " + draft + " (米)");
			} else {
				draftText.setText("吃水: -" + " (米)");
			}

		}

	}

	/**
	 * holder must be an AisVessel or null; null gives a null point.
	 */
	@Override
	public Point toPoint(Object holder, MapView mapView) {
		Point point = null;
		if (holder != null) {
			AisVessel ais = (AisVessel) holder;
			point = GeometryEngine.project(ais.getLon(), ais.getLat(),
					mapView.getSpatialReference());
		}
		return point;
	}

	@Override
	public void onSelected(Object holder) {
		if (rootView != null) {
			bindAis(rootView, holder);
		}

	}

}
