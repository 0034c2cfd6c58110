/*
 * Shows a web page in a ProgressWebView under a title bar with a back button and a retry tip.
 * onCreate reads the link, tab position, inform flag, title and analytics event id from the
 * intent, then initViews sets the title, configures the WebView and loads the page only if the
 * network is available. The back key walks the WebView history before leaving, and reLoad loads
 * the same link again.
 */
package cn.caltevel.inform;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import com.umeng.analytics.MobclickAgent;

/**
 * 提示消息详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class InfromDetaileActivity extends BaseActivity
		implements
			View.OnClickListener,
			ReloadListener {

	/**
	 * 返回按钮
	 */
	ImageView backButton;

	/**
	 * 标题
	 */
	TextView titleView;

	/**
	 * webview
	 */
	ProgressWebView webView;

	/**
	 * 详细消息页面加载url
	 */
	String url;

	/**
	 * Tab index from InformItemClickListener; it is only read when fromInform is true.
	 */
	int position = 0;

	boolean fromInform = false;

	TipView tipView;

	String title;

	/**
	 * Analytics event name; when present, an event is recorded on every resume.
	 */
	String eventId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_msg_detail);

		Intent intent = getIntent();
		url = intent.getStringExtra("xwlj");
		position = intent.getIntExtra("position", position);
		fromInform = intent.getBooleanExtra("inform", fromInform);
		title = intent.getStringExtra("title");
		eventId = intent.getStringExtra("eventId");
		
		// A missing link becomes an empty string, so loadUrl and reLoad never receive null.
		if(url==null){
			url="";
		}

		initViews();
	}

	@SuppressWarnings("deprecation")
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		webView = (ProgressWebView) findViewById(R.id.wv);

		// Information items get their tab name as title (0 navigation notices, 1 online news, any
		// other value keeps the layout text); other callers pass a title or get the generic detail
		// title.
		if (fromInform) {
			if (position == 0) {
				titleView.setText("航行通告");
			} else if (position == 1) {
				titleView.setText("在线新闻");
			}
		} else {
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setText("详情");
			}
		}

		WebSettings webSet = webView.getSettings();
		webSet.setJavaScriptEnabled(true);

		webSet.setBuiltInZoomControls(false);
		// Links clicked in the page open inside this same WebView.
		webView.setWebViewClient(new InformWebViewClient(this));

		backButton.setOnClickListener(this);

		tipView = (TipView) findViewById(R.id.tipView);
		tipView.setRetry(this);

		// Without network nothing is loaded and the error tip is shown; its retry button calls
		// reLoad.
		if (isNetworkAvailable(InfromDetaileActivity.this)) {
			webView.loadUrl(url);
			tipView.clearTip();
		} else {
			tipView.showNetworkError();
		}
	}

	/**
	 * 返回键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back returns to the previous web page while there is one; only at the first page does
		// the normal back handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back :
				finish();
				break;
		}

	}

	@Override
	public void reLoad() {
		// Loads the stored link again and clears the tip that the missing network left on screen.
		if (webView != null) {
			webView.loadUrl(url);
			webView.setVisibility(View.VISIBLE);
			tipView.clearTip();
		}
	}
	
	@Override
	protected void onResume() {
		if (eventId != null) {
			MobclickAgent.onEvent(mContext, eventId);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

}
