/*
 * Animates the loading image as an arrow. It turns half a turn when the pull passes the release
 * point, turns back if the pull falls short again, and gives way to the progress while refreshing.
 * Both rotations keep their end position, so the animation attached to the image tells which way
 * the arrow points. The superclass constructor calls getDefaultDrawableResId, onLoadDrawable and
 * onReset before this constructor's body runs.
 */
package cn.caltevel.pulltorefresh.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import cn.caltevel.R;

/**
 * An arrow that turns over when the pull is far enough, and a progress while refreshing.
 */
@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

	static final int FLIP_ANIMATION_DURATION = 150;

	private final Animation rotateAnimation;
	private final Animation resetRotateAnimation;

	public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// The footer arrow points the other way.
		if (mode == Mode.PULL_FROM_END) {
			headerImage.setRotation(180);
		}
		// Both rotations turn about the image's centre, linearly, over 150 ms.
		rotateAnimation = createRotation(0, -180);
		resetRotateAnimation = createRotation(-180, 0);
	}

	private Animation createRotation(float from, float to) {
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(animationInterpolator);
		animation.setDuration(FLIP_ANIMATION_DURATION);
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.ic_pulltorefresh_flip;
	}

	@Override
	public void onLoadDrawable(Drawable imageDrawable) {
	}

	@Override
	protected void onPullProgress(float pullProgress) {
	}

	@Override
	protected void onPullStart() {
		// Turns back only if the arrow was turned over.
		if (rotateAnimation == headerImage.getAnimation()) {
			headerImage.startAnimation(resetRotateAnimation);
		}
	}

	@Override
	protected void onPullEnd() {
		// PullToRefreshBase sets the release state only from PULL_TO_REFRESH, so this runs once
		// per crossing and is not repeated while the pull is held.
		headerImage.startAnimation(rotateAnimation);
	}

	@Override
	protected void startAnimation() {
		// Clearing first drops the turned-over position, so the image is upright the next time it
		// is shown.
		headerImage.clearAnimation();
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onReset() {
		headerImage.clearAnimation();
		headerProgress.setVisibility(View.GONE);
		headerImage.setVisibility(View.VISIBLE);
	}
}
