/*
 * Drops the relayout that a drawable change would request once the view has been measured with
 * exact width and height, since a new image cannot then change its size. setImageDrawable raises
 * layoutSuppressed only around the super call, onMeasure records whether the last measure was
 * exact on both axes, and requestLayout skips only requests made inside that window after such a
 * measure.
 */
package cn.caltevel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that skips the layout request caused by setImageDrawable
 * when both of its dimensions are measured exactly.
 */
public class FixedSizeImageView extends ImageView {

	private boolean measured = false;
	private boolean layoutSuppressed = false;

	public FixedSizeImageView(Context context) {
		super(context);
	}

	public FixedSizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedSizeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		layoutSuppressed = true;
		super.setImageDrawable(drawable);
		layoutSuppressed = false;
	}

	@Override
	public void requestLayout() {
		// Before the first measure, or after one with an AT_MOST or UNSPECIFIED axis, every
		// request still goes through.
		if (!layoutSuppressed || !measured) {
			super.requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measured = isExactSize(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean isExactSize(int widthMeasureSpec, int heightMeasureSpec) {
		int wmode = View.MeasureSpec.getMode(widthMeasureSpec);
		int hmode = View.MeasureSpec.getMode(heightMeasureSpec);
		return (wmode == View.MeasureSpec.EXACTLY && hmode == View.MeasureSpec.EXACTLY);
	}
}
