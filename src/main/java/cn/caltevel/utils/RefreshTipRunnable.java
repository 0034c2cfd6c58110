/*
 * TipView.showRefreshPrompt posts this update. It shows the message_retry text with the error icon
 * and a top margin, and TipView.onClick matches that exact text to start a reload.
 */
package cn.caltevel.utils;

import android.view.View;

import cn.caltevel.R;

class RefreshTipRunnable implements Runnable {
    final TipView tipView;

	RefreshTipRunnable(TipView paramTipView)
	  {
	    this.tipView = paramTipView;
	  }

	  @Override
	  public void run()
	  {
	    this.tipView.tipText.setText(this.tipView.getContext().getResources().getText(R.string.message_retry));
	    this.tipView.setTipParams(true);
	    this.tipView.tipIcon.setImageResource(R.drawable.error_icon);
	    this.tipView.tipIcon.setVisibility(View.VISIBLE);
	    this.tipView.setVisibility(View.VISIBLE);

	  }
}
