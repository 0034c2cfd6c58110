/*
 * Shows the help page, or the user agreement when the pact extra is true, in a JavaScript-enabled
 * WebView loaded from the NewsHtml folder on the app server.
 */
package cn.caltevel;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class WebActivity extends BaseActivity {

	WebView webView;
	
	boolean isPact = false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_web);
		// Passing isPact as the default keeps it false when the extra is missing.
		isPact = getIntent().getBooleanExtra("pact", isPact);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.help);
		webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		String url = "help.html";
		if(isPact){
			url = "pact.html";
			tv_title.setText("用户协议");
		}
		webView.loadUrl("http://app.example:8081/APP/NewsHtml/"+url);
	}
	
}
