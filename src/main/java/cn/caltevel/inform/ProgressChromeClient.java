/*
 * Drives the progress bar inside a ProgressWebView from page-load progress: at 100 the bar is
 * hidden, otherwise it is shown with the current value.
 */
package cn.caltevel.inform;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient
{
	final ProgressWebView progressView;
	
	public ProgressChromeClient(ProgressWebView progressView)
	{
		this.progressView=progressView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		if(newProgress==100)
		{
			progressView.progressBar.setVisibility(View.GONE);
		}
		else
		{
			// Shown again when a new load starts after an earlier one reached 100 and hid the bar.
			if(progressView.progressBar.getVisibility()==View.GONE)
				progressView.progressBar.setVisibility(View.VISIBLE);
			progressView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
