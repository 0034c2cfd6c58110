/*
 * Links TipView's rotation to its deferred tips. onAnimationStart sets animating, and
 * onAnimationEnd clears it before calling postAfterHide, since tips stored while animating are
 * posted nowhere else.
 */
package cn.caltevel.utils;

import android.view.animation.Animation;

class TipViewAnimationListener implements Animation.AnimationListener {
    final TipView tipView;

	TipViewAnimationListener(TipView paramTipView)
	  {
	    this.tipView = paramTipView;
	  }
	  @Override
	  public void onAnimationEnd(Animation paramAnimation)
	  {
	    this.tipView.animating = false;
	    this.tipView.postAfterHide();
	  }

	  @Override
	  public void onAnimationRepeat(Animation paramAnimation)
	  {
	  }

	  @Override
	  public void onAnimationStart(Animation paramAnimation)
	  {
	    this.tipView.animating = true;
	  }
}
