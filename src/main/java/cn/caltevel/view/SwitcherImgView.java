/*
 * A map-layer toggle tile that inflates item_map_switch and shows the type attribute as its title
 * and the icon attribute as its image. Its selected state comes from the PreferenceUtils getter
 * whose string resource equals type. applyAndGetLayerKey is the write side of the same mapping: it
 * stores a new state with the matching setter and returns a layer key. The inflated root gets a
 * GlobalLayoutHeightListener and a LayerToggleClickListener, both given this view.
 */
package cn.caltevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.utils.PreferenceUtils;

public class SwitcherImgView extends FrameLayout {

	/**
	 * Serves as both the visible title and the selector for the backing preference, matched
	 * against localized string resources. init turns null into an empty string.
	 */
	private String type;
	/**
	 * Falls back to R.drawable.i_4 when the XML omits the icon; the one-argument constructor
	 * leaves it 0.
	 */
	private int defaultIcon;

	Context context;
	
	View root;
	TextView titleView;
	ImageView iconView;
	View overlay;

	public SwitcherImgView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public SwitcherImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SwitcherImgView);
		try {
			type = typedArray.getString(R.styleable.SwitcherImgView_type);
			defaultIcon = typedArray
					.getResourceId(R.styleable.SwitcherImgView_icon,R.drawable.i_4);
		} finally {
			typedArray.recycle();
		}
		init();
	}
	
	 /**
	  * A null type is treated as empty here, because it is dereferenced in the branch below.
	  */
	 public void init() {
		 if (type == null) type = "";
		 // Inflated without a parent, so the root's own layout params are dropped; the params
		 // given to addView below take their place.
		 root = View.inflate(context, R.layout.item_map_switch, null);
		 overlay = root.findViewById(R.id.overlay);
		 titleView = (TextView) root.findViewById(R.id.title);
		 titleView.setText(type);
		 iconView = (ImageView) root.findViewById(R.id.icon);
		 iconView.setImageResource(defaultIcon);
		 root.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHeightListener(this));
		 root.setOnClickListener(new LayerToggleClickListener(this));
		 // Types that match no layer string, including the empty type, start selected.
		 boolean selected = true;
        // 实时水深
        if (type.equals(getResources().getString(
        		R.string.map_layer_realdeep))) {
        	selected = PreferenceUtils.getRealDeep(context);
        } else if (type.equals(getResources().getString(
        		R.string.map_layer_port))) {
        	selected = PreferenceUtils.getPort(context);
            // 导航区域
        } else if (type.equals(getResources().getString(
        		R.string.map_layer_navigation))) {
        	selected = PreferenceUtils.getNavigation(context);
        } else if (type.equals(getResources().getString(
        		R.string.map_layer_mapld))) {
        	selected = PreferenceUtils.getMapLd(context);
            // AIS
        } else if (type.equals(getResources().getString(
        		R.string.map_layer_ais))) {
        	selected = PreferenceUtils.getAis(context);
        } else if (type.equals(getResources().getString(
        		R.string.map_layer_hsq))) {
        	selected = PreferenceUtils.getHsq(context);
        } else if (type.equals(getResources().getString(
        		R.string.map_layer_mapbz))) {
        	selected = PreferenceUtils.getMapBz(context);
            // 警告
        } else if (type.equals(getResources().getString(
        		R.string.map_layer_mapalert))) {
        	selected = PreferenceUtils.getMapAlert(getContext());
        }
		 root.setSelected(selected);
		 FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		 addView(root,params);
	 }
	 

	 /**
	  * Returns the layer key after committing the new state; for example, the AIS tile calls
	  * setAis(selected) and returns "layer.qb". An unmatched type writes nothing and returns an
	  * empty string. The branches must stay in step with init, or a tile would read one preference
	  * and write another.
	  */
	 public String applyAndGetLayerKey(boolean selected) {
		 String key = "";
		 // 实时水深
	        if (type.equals(getResources().getString(
	        		R.string.map_layer_realdeep))) {
	        	PreferenceUtils.setRealDeep(context, selected);
	        	key = "layer.realdeep";
	        } else if (type.equals(getResources().getString(
	        		R.string.map_layer_port))) {
	        	PreferenceUtils.setPort(context, selected);
	        	key = "layer.port";
	            // 导航区域
	        } else if (type.equals(getResources().getString(
	        		R.string.map_layer_navigation))) {
	        	PreferenceUtils.setNavigation(context, selected);
	        	key = "layer.navigation";
	        } else if (type.equals(getResources().getString(
	        		R.string.map_layer_mapld))) {
	        	PreferenceUtils.setMapLd(context, selected);
	        	key = "layer.ld";
	            // AIS
	        } else if (type.equals(getResources().getString(
	        		R.string.map_layer_ais))) {
	        	PreferenceUtils.setAis(context, selected);
	        	key = "layer.qb";
	        } else if (type.equals(getResources().getString(
	        		R.string.map_layer_hsq))) {
	        	PreferenceUtils.setHsq(context, selected);
	        	key = "layer.hsq";
	        } else if (type.equals(getResources().getString(
	        		R.string.map_layer_mapbz))) {
	        	PreferenceUtils.setMapBz(context, selected);
	        	key = "layer.bz";
	            // 警告
	        } else if (type.equals(getResources().getString(
	        		R.string.map_layer_mapalert))) {
	        	PreferenceUtils.setMapAlert(context, selected);
	        	key = "layer.alert";
	        }
	        return key;
	 }
}
