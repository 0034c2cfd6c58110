/*
 * Keeps navigation inside the detail page's WebView: each clicked link is loaded into the same
 * view and reported as handled.
 */
package cn.caltevel.inform;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InformWebViewClient extends WebViewClient {
	
	final InfromDetaileActivity activity;

	InformWebViewClient(InfromDetaileActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
