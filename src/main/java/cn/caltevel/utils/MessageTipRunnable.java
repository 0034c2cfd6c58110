/*
 * TipView.showCustomError posts this update. It hides the spinner and shows the given message, or
 * message_failed when the message is null, beside the fail icon with no top margin.
 */
package cn.caltevel.utils;

import android.view.View;

import cn.caltevel.R;

class MessageTipRunnable implements Runnable {
    final TipView tipView;
    private final String message;

	MessageTipRunnable(TipView paramTipView, String message)
	  {
	    this.tipView = paramTipView;
	    this.message = message;
	  }

	  @Override
	  public void run()
	  {
	    // The spinner is hidden here because showCustomError only stops its animation.
	    this.tipView.loadingView.setVisibility(View.GONE);
	    if (message != null)
	    	this.tipView.tipText.setText(this.message);
	    else
	    	this.tipView.tipText.setText(this.tipView.getContext().getResources().getText(R.string.message_failed));
	    this.tipView.setTipParams(false);
	    this.tipView.tipIcon.setImageResource(R.drawable.fail_icon);
	    this.tipView.tipIcon.setVisibility(View.VISIBLE);
	    this.tipView.setVisibility(View.VISIBLE);
	  }
}
