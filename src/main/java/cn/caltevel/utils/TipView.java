/*
 * Status overlay for a list. showLoading spins an icon, and each failure tip stops the spin,
 * stores a Runnable in afterHide and posts it at once unless animating is true. In that case
 * TipViewAnimationListener posts it when the rotation ends. showError chooses between these tips
 * and a Toast from the error's type and the pulling flag. A tap while the retry text shows calls
 * the ReloadListener and sets retryPending.
 */
package cn.caltevel.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.client.HttpResponseException;

import cn.caltevel.R;

/**列表提示视图
 */
public class TipView extends LinearLayout implements View.OnClickListener{

	/**提示内容
	 */
	public TextView tipText;

	/**提示图片
	 */
	ImageView tipIcon;

	/**加载动画View
	 */
	ImageView loadingView;

	/**是否是搜索
	 */
	boolean searchMode = false;

	/**是否正在动画
	 */
	public boolean animating = false;

	/**是否等待重试
	 */
	boolean retryPending = false;
	Context context;
	
	public TipView(Context context) {
		super(context);
		this.context = context;
		// The children must be inflated before initViews looks them up. setOnClickListener(this)
		// routes taps on the whole view to onClick.
		inflate(getContext(), R.layout.tip_view, this);
		initViews();
		setOnClickListener(this);
	}
	
	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(getContext(), R.layout.tip_view, this);
		initViews();
		setOnClickListener(this);
	}

	/**搜索时需要设置为true
	 * */
	public void setSearch(boolean search) {
		searchMode = search;
	}

	public void setRetry(ReloadListener reLoadFlag) {
		this.retryListener = reLoadFlag;
	}

	/**
	 * Must be set with setRetry before a retry tap, because onClick calls reLoad without a null
	 * check.
	 */
	private ReloadListener retryListener;

	public void initViews() {
		loadingView = (ImageView) this.findViewById(R.id.loading);
		tipText = (TextView) this.findViewById(R.id.text);
		tipIcon = (ImageView) this.findViewById(R.id.icon);
		setBackgroundResource(R.color.tip_background);
	}

	/**
	 * When pulling is false, the failure becomes an in-view tip chosen by error type; when pulling
	 * is true, only the matching Toast is shown.
	 */
	public void showError(Throwable error, boolean pulling) {
		if (error != null) {
			if (error instanceof com.a.a.a.i) {
				if (!pulling) {
					showNetworkError();
				} else {
					Toast.makeText(context, getResources().getText(R.string.network_ineffectual), Toast.LENGTH_SHORT).show();
				}
			} else if (error instanceof com.a.a.a.m) {
				if (!pulling) {
					showEmpty();
				} else {
					Toast.makeText(context, getResources().getText(R.string.server_content_deserialize_failed), Toast.LENGTH_SHORT).show();
				}
			} else if (error instanceof HttpResponseException) {
				if (!pulling) {
					showLoadFailed();
				} else {
					Toast.makeText(context, getResources().getText(R.string.server_respond_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				if (!pulling) {
					showRefreshPrompt();
				} else {
					Toast.makeText(context, getResources().getText(R.string.unknown_error), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A null error is handled like a server response failure.
			if (!pulling) {
				showLoadFailed();
			} else {
				Toast.makeText(context, getResources().getText(R.string.server_respond_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**设置提示view的布局参数
	 */
	public void setTipParams(boolean isRefreshItem) {
		// The loading and retry tips get a 4dp top margin through DensityUtils and the other tips
		// get none. Nothing changes if the text has no layout params yet.
		LayoutParams params = (LayoutParams) tipText.getLayoutParams();
		if (params != null) {
			if (isRefreshItem) {
				params.topMargin = DensityUtils.dpToPx(context, 4.0F);
			} else {
				params.topMargin = 0;
			}
			tipText.setLayoutParams(params);
		}
	}

	/**
	 * Tip update waiting to run: the show methods replace it, clearTip nulls it, and postAfterHide
	 * posts it.
	 */
	public Runnable afterHide;

	/**加载中提示
	 */
	public void showLoading() {
		setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		tipIcon.setImageResource(R.drawable.loading_icon);
		tipIcon.setVisibility(View.VISIBLE);
		setTipParams(true);
		tipText.setText("正在加载中...");
		startRotation(loadingView);
	}

	final static Interpolator interpolator = new LinearInterpolator();

	public void startRotation(ImageView progressBar) {
		progressBar.setScaleType(ImageView.ScaleType.MATRIX);
		progressBar.setImageMatrix(new Matrix());
        // Two full turns per 1.2 s about the view's centre, restarting endlessly. The linear
        // interpolator keeps the speed even across restarts.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setAnimationListener(new TipViewAnimationListener(this));
		progressBar.startAnimation(rotateAnimation);
	}

	final void postAfterHide() {
		if (afterHide != null) {
			try {
				// new Handler() binds to the calling thread's Looper and throws on a thread
				// without one, which the catch absorbs. Posting runs the tip on a later loop pass.
				new Handler().post(afterHide);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showMessage(String msg) {
		// Reuses the loading state, so the spinner keeps turning while the given text replaces the
		// loading text.
		showLoading();
		tipText.setText(msg);
	}

	/**页面无内容提示
	 */
	public void showEmpty() {
		loadingView.setVisibility(View.GONE);
		loadingView.clearAnimation();
		afterHide = new EmptyTipRunnable(this);
		// The tip is posted here only when no rotation is marked as running. Otherwise the
		// animation listener posts it at animation end.
		if (!animating) {
			postAfterHide();
		}
	}

	/**页面加载失败提示
	 */
	public void showLoadFailed() {
		loadingView.setVisibility(View.GONE);
		loadingView.clearAnimation();
		afterHide = new LoadFailedTipRunnable(this);
		if (!animating) {
			postAfterHide();
		}
	}

	/**网络错误提示
	 */
	public void showNetworkError() {
		// Shows the same retry tip as showRefreshPrompt, and adds a poor-network toast once a
		// retry tap has set retryPending.
		showRefreshPrompt();
		if (retryPending) {
			Toast.makeText(getContext(), "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**提示点击刷新
	 */
	public void showRefreshPrompt() {
		loadingView.setVisibility(View.GONE);
		loadingView.clearAnimation();
		afterHide = new RefreshTipRunnable(this);
		if (!animating) {
			postAfterHide();
		}
	}

	/**显示自定义信息
	 */
	public void showCustomError(String msg) {
		// Unlike the other tips, the spinner view stays visible here until MessageTipRunnable
		// hides it.
		loadingView.clearAnimation();
		afterHide = new MessageTipRunnable(this, msg);
		if (!animating) {
			postAfterHide();
		}
	}

	public void clearTip() {
		// Nulling afterHide stops a later postAfterHide, such as the one at animation end, from
		// showing a tip after the view is cleared.
		afterHide = null;
		loadingView.clearAnimation();
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == this) {
			// Compares against the text RefreshTipRunnable sets, so a tap reloads only while the
			// retry tip shows.
			if (tipText.getText().toString().equals(getContext().getResources().getString(R.string.message_retry))) {
				retryPending = true;
				retryListener.reLoad();				
			} 
		} else {
			// Reached only when this listener is registered on another view, which must be a
			// Button. Its label selects either a reload or the network settings.
			Button button = (Button) v;
			String text = button.getText().toString();
			if (text.equals("点击刷新")) {
				retryListener.reLoad();
			} else if (text.equals("设置网络")) {
				openNetworkSettings();
			}
		}
	}
	/**打开网络设置界面
	 */
	public void openNetworkSettings() {
		// API 11 and later open the general Settings screen; older versions open the wireless
		// settings screen.
		if (Build.VERSION.SDK_INT > 10) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			context.startActivity(intent);
		}
	}
}
