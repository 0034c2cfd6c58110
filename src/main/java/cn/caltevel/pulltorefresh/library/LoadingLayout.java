/*
 * Builds one header or footer from pull_to_refresh_header and sets its text for each pull state.
 * The mode picks the labels and the edge that the inner content sticks to. The styled attributes
 * may supply a background, and the subclass supplies the image and its animations through the
 * abstract hooks. PullToRefreshBase calls pullToRefresh, releaseToRefresh, refreshing and reset as
 * its state changes, and each sets the text and calls the matching hook. The constructor calls
 * getDefaultDrawableResId, onLoadDrawable and, through reset, onReset before any subclass
 * constructor body runs, so those hooks must not rely on the subclass's own fields.
 */
package cn.caltevel.pulltorefresh.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.caltevel.R;

/**
 * Header or footer of a PullToRefreshBase: an image, a progress, a state text and the
 * last-updated label. Subclasses animate the image.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {

	protected final Interpolator animationInterpolator = new LinearInterpolator();

	private FrameLayout innerLayout;
	protected final ImageView headerImage;
	protected final ProgressBar headerProgress;
	private final TextView headerText;
	private final TextView subHeaderText;

	private final CharSequence pullLabel;
	private final CharSequence refreshingLabel;
	private final CharSequence releaseLabel;

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		headerText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
		subHeaderText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
		headerImage = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) innerLayout.findViewById(R.id.pull_to_refresh_progress);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
		// The layouts are sized taller than their content. The header's content sticks to the
		// bottom and the footer's to the top, which keeps each next to the refreshable view, where
		// a pull reveals it first.
		if (mode == Mode.PULL_FROM_END) {
			lp.gravity = Gravity.TOP;
			pullLabel = "上拉加载更多";
			refreshingLabel = "正在加载...";
			releaseLabel = "松开加载更多";
		} else {
			lp.gravity = Gravity.BOTTOM;
			pullLabel = "下拉刷新";
			refreshingLabel = "正在刷新...";
			releaseLabel = "松开刷新";
		}

		// A background declared as null is ignored.
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
			if (null != background) {
				ViewUtils.setBackground(this, background);
			}
		}
		Drawable imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
		headerImage.setImageDrawable(imageDrawable);
		// onLoadDrawable runs here, inside the superclass constructor, before the subclass has set
		// its own fields.
		onLoadDrawable(imageDrawable);
		// Starts in the reset look: pull label, image visible, and the last-updated label shown
		// only if it has text.
		reset();
	}

	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Skips the layout pass when the height is unchanged, since PullToRefreshBase calls this
		// on every measure. Before the layout is attached, lp is null and nothing happens.
		if (null != lp && lp.height != height) {
			lp.height = height;
			requestLayout();
		}
	}

	public final int getContentSize() {
		// This is the content's height, not the layout's. It is the pull distance at which the
		// state turns to release, and how far a refreshing header scrolls in.
		return innerLayout.getHeight();
	}

	public final void pullToRefresh() {
		headerText.setText(pullLabel);
		onPullStart();
	}

	public final void releaseToRefresh() {
		headerText.setText(releaseLabel);
		onPullEnd();
	}

	public final void refreshing() {
		headerText.setText(refreshingLabel);
		startAnimation();
		// Hides the last-updated label while refreshing; reset shows it again if it has text.
		subHeaderText.setVisibility(View.GONE);
	}

	public final void reset() {
		headerText.setText(pullLabel);
		headerImage.setVisibility(View.VISIBLE);
		onReset();
		// The visibility follows the current text, so a label set through setLastUpdatedLabel
		// comes back after a reset.
		subHeaderText.setVisibility(TextUtils.isEmpty(subHeaderText.getText()) ? View.GONE : View.VISIBLE);
	}

	public final void setLastUpdatedLabel(CharSequence label) {
		subHeaderText.setText(label);
		subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	protected abstract int getDefaultDrawableResId();

	public abstract void onLoadDrawable(Drawable imageDrawable);

	protected abstract void onPullProgress(float pullProgress);

	protected abstract void onPullStart();

	protected abstract void onPullEnd();

	protected abstract void startAnimation();

	protected abstract void onReset();
}
