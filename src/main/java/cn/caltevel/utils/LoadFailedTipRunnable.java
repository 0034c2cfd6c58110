/*
 * TipView.showLoadFailed posts this update. It shows the server_respond_error text with no icon
 * and no top margin, then makes the tip view visible.
 */
package cn.caltevel.utils;

import android.view.View;

import cn.caltevel.R;

class LoadFailedTipRunnable implements Runnable {
    final TipView tipView;

	LoadFailedTipRunnable(TipView paramTipView)
	  {
	    this.tipView = paramTipView;
	  }

	  @Override
	  public void run()
	  {
	    this.tipView.tipText.setText(this.tipView.getContext().getResources().getText(R.string.server_respond_error));
	    this.tipView.setTipParams(false);
	    this.tipView.tipIcon.setVisibility(View.GONE);
	    this.tipView.setVisibility(View.VISIBLE);
	  }
}
