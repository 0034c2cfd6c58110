/*
 * Row view for one map layer toggle. It inflates a row layout, shows the layer's name and icon,
 * and shows an on or an off label. The layer is identified by comparing layerName with seven
 * string resources, each paired with one PreferenceUtils flag. initView reads that flag to pick
 * the label, and applyLayer writes it and returns a layer key. Clicks on the row area go to
 * SwitcherClickListener.
 */
package cn.caltevel.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.utils.PreferenceUtils;

public class SwitcherView extends LinearLayout {

	private int iconResId;
	private String layerName;
	RelativeLayout root;
	TextView titleView;
	RelativeLayout clickArea;
	ImageView iconView;
	TextView offLabel;
	TextView onLabel;
	ImageView tagView;

	Context context;

	/**
	 * Rows built in code get an empty name and icon id 0, so they match no layer and start in the
	 * on state.
	 */
	public SwitcherView(Context context) {
		super(context);
		this.context = context;
		layerName = "";
		initView();
	}

	/**
	 * Attribute 0 gives the name and attribute 1 the icon, with a fallback resource. The
	 * TypedArray is recycled even if reading throws. A missing name leaves layerName null, and
	 * initView then throws on equals.
	 */
	public SwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SwitcherView);
		try {
			layerName = a.getString(0);
			iconResId = a.getResourceId(1, 2130837531);
		} finally {
			a.recycle();
		}
		initView();
	}

	/**
	 * Shows the on label and sets the AIS flag on, whatever layerName is.
	 */
	public void enableLayer() {
		offLabel.setVisibility(GONE);
		onLabel.setVisibility(VISIBLE);
		PreferenceUtils.setAis(this.context, true);
	}

	public void initView() {
		root = (RelativeLayout) View.inflate(context,
				2130903174, null);
		tagView = (ImageView) root.findViewById(R.id.layer_tag);
		tagView.setTag(layerName);
		titleView = (TextView) root.findViewById(R.id.layer_name);
		titleView.setText(layerName);
		clickArea = (RelativeLayout) root.findViewById(R.id.layer_clickarea);
		iconView = (ImageView) root.findViewById(R.id.layer_icon);
		iconView.setImageResource(iconResId);
		offLabel = (TextView) root.findViewById(R.id.hidden_ll);
		onLabel = (TextView) root.findViewById(R.id.show_ll);
		clickArea.setOnClickListener(new SwitcherClickListener(this));
		// A name that matches none of the seven resources keeps show true, so the row starts as
		// on.
		boolean show = true;
		String l1 = this.context.getResources().getString(2131361816);
		String l2 = this.context.getResources().getString(2131361817);
		String l3 = this.context.getResources().getString(2131361818);
		String l4 = this.context.getResources().getString(2131361819);
		String l5 = this.context.getResources().getString(2131361822);
		String l6 = this.context.getResources().getString(2131361821);
		String l7 = this.context.getResources().getString(2131361820);
		if (layerName.equals(l1)) {
			show = PreferenceUtils.getRealDeep(this.context);
		} else if (layerName.equals(l2)) {
			show = PreferenceUtils.getPort(this.context);
		} else if (layerName.equals(l3)) {
			show = PreferenceUtils.getNavigation(this.context);
		} else if (layerName.equals(l4)) {
			show = PreferenceUtils.getMapLd(this.context);
		} else if (layerName.equals(l5)) {
			show = PreferenceUtils.getAis(this.context);
		} else if (layerName.equals(l6)) {
			show = PreferenceUtils.getHsq(this.context);
		} else if (layerName.equals(l7)) {
			show = PreferenceUtils.getMapBz(this.context);
		}

		if (show) {
			onLabel.setVisibility(VISIBLE);
			offLabel.setVisibility(GONE);
		} else {
			onLabel.setVisibility(GONE);
			offLabel.setVisibility(VISIBLE);
		}

		// -1 is MATCH_PARENT, so the row fills this view in both directions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		this.addView(root, params);
	}

	/**
	 * Must keep the same name-to-flag pairing as initView. Saves show into the matching flag and
	 * returns its key; for example, the name paired with the AIS flag calls setAis and returns
	 * "layer.qb". An unmatched name writes nothing and returns "".
	 */
	public String applyLayer(boolean show) {
		String key = "";
		String l1 = this.context.getResources().getString(2131361816);
		String l2 = this.context.getResources().getString(2131361817);
		String l3 = this.context.getResources().getString(2131361818);
		String l4 = this.context.getResources().getString(2131361819);
		String l5 = this.context.getResources().getString(2131361822);
		String l6 = this.context.getResources().getString(2131361821);
		String l7 = this.context.getResources().getString(2131361820);
		if (layerName.equals(l1)) {
			PreferenceUtils.setRealDeep(this.context, show);
			key = "layer.realdeep";
		} else if (layerName.equals(l2)) {
			PreferenceUtils.setPort(this.context, show);
			key = "layer.port";
		} else if (layerName.equals(l3)) {
			PreferenceUtils.setNavigation(this.context, show);
			key = "layer.navigation";
		} else if (layerName.equals(l4)) {
			PreferenceUtils.setMapLd(this.context, show);
			key = "layer.ld";
		} else if (layerName.equals(l5)) {
			PreferenceUtils.setAis(this.context, show);
			key = "layer.qb";
		} else if (layerName.equals(l6)) {
			PreferenceUtils.setHsq(this.context, show);
			key = "layer.hsq";
		} else if (layerName.equals(l7)) {
			PreferenceUtils.setMapBz(this.context, show);
			key = "layer.bz";
		}
		
		return key;
	}
}
