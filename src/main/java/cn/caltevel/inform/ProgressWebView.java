/*
 * WebView with a thin horizontal progress bar laid over its top edge. The constructor creates the
 * bar, adds it as a child view and installs a ProgressChromeClient that updates it; the cache is
 * switched off, so pages are fetched again each time. onScrollChanged moves the bar with the
 * scroll offset so it stays at the visible top.
 */
package cn.caltevel.inform;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.caltevel.R;

/**
 * 
 * @description 提示信息webview，内置进度条
 */
public class ProgressWebView extends WebView {
	/**
	 * Package-visible so ProgressChromeClient can show, hide and update it.
	 */
	ProgressBar progressBar;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 水平进度条
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// 设置自定义Drawable图形
		progressBar.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.webview_progress));
		// 设置进度条尺寸及坐标
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 8, 0, 0);
		progressBar.setLayoutParams(lp);
		// 添加进度条到WebView
		this.addView(progressBar);
		// 设置WebChromeClient
		setWebChromeClient(new ProgressChromeClient(this));
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 设置进度条坐标
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		// WebView children scroll with the content, so the bar is moved to the scroll origin:
		// scrolling 300 px down sets y to 300.
		lp.x = l;
		lp.y = t;

		progressBar.setLayoutParams(lp);

		super.onScrollChanged(l, t, oldl, oldt);
	}

}
