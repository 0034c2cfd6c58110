/*
 * Loading indicator that turns its header image through an image matrix as the user pulls, then
 * spins it without end while loading. onLoadDrawable records the drawable's centre, and
 * onPullProgress rotates around that point. startAnimation runs a repeating two-turn rotation.
 * onReset stops the animation and puts back the unrotated matrix.
 */
package cn.caltevel.pulltorefresh.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.caltevel.R;

@SuppressLint("ViewConstructor")
public class RotateLoadingLayout extends LoadingLayout {

	static final int ROTATION_ANIMATION_DURATION = 1200;

	private final Animation rotateAnimation;
	private final Matrix matrix;

	private float halfWidth;
	private float halfHeight;

	private final boolean useFlip;

	public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// This boolean attribute picks one of the two angle formulas in onPullProgress; it
		// defaults to true.
		useFlip = attrs.getBoolean(15, true);
		// 图片
		headerImage.setScaleType(ImageView.ScaleType.MATRIX);
		// Because the scale type is MATRIX, the image is drawn through this matrix, which
		// onPullProgress rewrites on each progress update.
		matrix = new Matrix();


		headerImage.setImageMatrix(matrix);

		// Turns 720 degrees around the view's own centre every 1200 ms and restarts from zero
		// until onReset clears it.
		rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(animationInterpolator);
		rotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);


	}

	@Override
	protected void onPullStart() {

	}

	@Override
	protected void onPullEnd() {

	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.ic_pulltorefresh_flip;
	}

	@Override
	public void onLoadDrawable(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// The pivot is half the intrinsic size, rounded. A null drawable leaves the previous
			// pivot in place.
			halfWidth = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			halfHeight = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void onPullProgress(float pullProgress) {


		float angle;
		if (useFlip) {
			// The angle grows evenly with the pull, e.g. progress 0.5 gives 45 degrees and 1.0
			// gives 90.
			angle = pullProgress * 90f;
		} else {
			// The angle stays at 0 until progress 0.5, then climbs to 180 at 1.0, e.g. 0.75 gives
			// 0.75*360-180 = 90.
			angle = Math.max(0f, Math.min(180f, pullProgress * 360f - 180f));
		}

		matrix.setRotate(angle, halfWidth, halfHeight);
		headerImage.setImageMatrix(matrix);
	}

	@Override
	protected void startAnimation() {
		headerImage.startAnimation(rotateAnimation);
	}

	@Override
	protected void onReset() {

		headerImage.clearAnimation();
		// Without the reset, the next pull would start from the last rotated angle.
		resetMatrix();
	}

	private void resetMatrix() {
		if (null != matrix) {
			matrix.reset();
			headerImage.setImageMatrix(matrix);
		}
	}

}
