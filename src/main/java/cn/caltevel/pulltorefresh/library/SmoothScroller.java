/*
 * Runnable that moves a PullToRefreshBase header scroll from one offset to another over a fixed
 * duration. It reposts itself about once a frame until it reaches the target or is stopped. When
 * it finishes that way, it calls the optional Callback.
 */
package cn.caltevel.pulltorefresh.library;

import android.view.animation.Interpolator;

final class SmoothScroller implements Runnable {
	final PullToRefreshBase view;
	private final Interpolator interpolator;
	private final int to;
	private final int from;
	private final long duration;
	private Callback callback;

	private boolean continueRunning;
	/**
	 * -1 marks the first run, which only records the clock.
	 */
	private long startTime;
	/**
	 * Starts at -1, so the first run always posts another frame unless the target itself is -1.
	 */
	private int currentY;

	public SmoothScroller(PullToRefreshBase view, int fromY, int toY, long duration, Callback listener) {
		this.view = view;
		this.continueRunning = true;
		this.startTime = -1;
		this.currentY = -1;
		this.from = fromY;
		this.to = toY;
		this.interpolator = view.scrollAnimationInterpolator;
		this.duration = duration;
		this.callback = listener;
	}

	@Override
	public void run() {
		/**
		 * 第一次运行只记录开始时间，之后按经过的时间计算滚动位置
		 */
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {

			/*
			 * 如果START_TIME > -1，我们要检查我们是否完成
			 */

			long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
			// Elapsed time is scaled to 0..1000, e.g. 150 ms of a 300 ms duration gives 500;
			// anything past the duration clamps to 1000.
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

			// Distance covered so far, as the interpolated fraction of from minus to. With an
			// interpolator that returns 1 at the end, currentY lands exactly on the target.
			final int deltaY = Math.round((from - to) * interpolator.getInterpolation(normalizedTime / 1000f));
			currentY = from - deltaY;
			
			view.setHeaderScroll(currentY);
		}

		// If we're not at the target Y, keep going...
		if (continueRunning && to != currentY) {
			// 下一帧继续执行

			ViewUtils.postFrame(view, this);
		} else {
			if (null != callback) {
				callback.onFinished();
			}
		}
	}

	public void stop() {
		this.continueRunning = false;
		// Removing pending posts keeps the next frame from running. Stopping this way does not
		// call the callback.
		view.removeCallbacks(SmoothScroller.this);
	}
}
