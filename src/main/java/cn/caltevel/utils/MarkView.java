/*
 * Overlay panel for picking a navigation sign, inflated from mark_layout. Its close and confirm
 * buttons both route through onClick, which hides the panel and deselects the ImageView given by
 * setAdd_bz. Confirm also calls the listener's refresh2, and close also hides the inner container.
 * show reopens both layers, and updateVisibility toggles only the container while the panel is on
 * screen.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.R;

/**导航标志选择
 */
public class MarkView extends RelativeLayout implements View.OnClickListener {

	/**
	 * 导航标志Layout
	 */
	LinearLayout container;

	/**
	 * 标志确认按钮
	 */
	TextView confirmText;

	/**
	 * 标志关闭按钮
	 */
	TextView closeText;

	Refreshable listener;
	ImageView selectedImage;


	/**
	 * Must be set before confirm is tapped, because onClick calls refresh2 on it without a null
	 * check.
	 */
	public void setSlistener(Refreshable list) {
		this.listener = list;
	}

	public void setAdd_bz(ImageView add_bz) {
		this.selectedImage = add_bz;
	}

	public MarkView(Context context) {
		super(context);
		initViews();
	}

	public MarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**初始化子控件
	 */
	private void initViews() {
		inflate(getContext(), R.layout.mark_layout, this);
		container = (LinearLayout) findViewById(R.id.container);
		confirmText = (TextView) findViewById(R.id.confirm);
		closeText = (TextView) findViewById(R.id.close);

		closeText.setOnClickListener(this);
		confirmText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == closeText) {
			container.setVisibility(View.GONE);
		} else if (view == confirmText) {
			listener.refresh2();
		}
		setVisibility(View.GONE);
		if (selectedImage != null) {
			selectedImage.setSelected(false);
		}
	}

	/**
	 * Goes through onClick just as a tap on close would, so the deselect and hide steps run too.
	 */
	public void clickClose() {
		closeText.performClick();
	}

	public void show() {
		setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
	}

	public void updateVisibility(boolean enable) {
		if (isShown()) {
			if (enable) {
				container.setVisibility(View.VISIBLE);
			} else {
				if (container.isShown()) {
					container.setVisibility(View.GONE);
				}
			}
		}
	}
}
