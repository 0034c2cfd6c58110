/*
 * Single-method hook that SmoothScroller calls once its scroll animation ends.
 */
package cn.caltevel.pulltorefresh.library;

interface Callback {

	public void onFinished();
}
