/*
 * Shows the system settings as a list of rows. Three switches keep their state in PreferenceUtils
 * (getPush, getPmclz, getYjms). Each click flips the stored flag, and updateToggleBackground
 * repaints the switch from the stored value. Other rows open a confirm dialog or the about, intro
 * and web screens, or start an update check. The update result returns through handleMessage on
 * the activity's Handler, which closes the progress indicator.
 */
package cn.caltevel.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.SpalshActivity;
import cn.caltevel.UpdateChecker;
import cn.caltevel.WebActivity;
import cn.caltevel.utils.PreferenceUtils;

// 系统设置
@SuppressLint("NewApi")
public class SystemSettingActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {
	TextView titleText, versionText;
	ImageView backButton;
	RelativeLayout keepScreenOnLayout, dayModeLayout, wifiOnlyLayout,
			aboutLayout, introLayout;
	RelativeLayout dayModeItem, updateItem, keepScreenItem, wifiOnlyItem,
			cacheItem, webItem;
	/**
	 * Same object as this; used as the context for preference calls.
	 */
	SystemSettingActivity activity;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_layout);
		activity = this;
		initViews();
		// Handler with this activity as its callback, created on the main thread, so update-check
		// messages land in handleMessage there.
		handler = new Handler(this);
	}

	public void initViews() {
		backButton = (ImageView) findViewById(R.id.title_back_imageview);
		titleText = (TextView) findViewById(R.id.title_text);
		versionText = (TextView) findViewById(R.id.system_setting_version_text);
		aboutLayout = (RelativeLayout) findViewById(R.id.system_setting_about_layout);
		keepScreenOnLayout = (RelativeLayout) findViewById(R.id.system_setting_keep_screen_on_layout);
		dayModeLayout = (RelativeLayout) findViewById(R.id.system_setting_day_mode_layout);
		wifiOnlyLayout = (RelativeLayout) findViewById(R.id.system_setting_wifi_only_layout);
		wifiOnlyItem = (RelativeLayout) findViewById(R.id.system_setting_wifi_only_item);
		dayModeItem = (RelativeLayout) findViewById(R.id.system_setting_day_model_item);
		updateItem = (RelativeLayout) findViewById(R.id.system_setting_update_item);
		cacheItem = (RelativeLayout) findViewById(R.id.system_setting_cache_item);
		keepScreenItem = (RelativeLayout) findViewById(R.id.system_setting_keep_screen_on_item);
		introLayout = (RelativeLayout) findViewById(R.id.system_setting_introduction_layout);
		webItem = (RelativeLayout) findViewById(R.id.system_setting_web_item);
		titleText.setText("系统设置");
		// getVersionName returns null when the lookup fails, and the label then reads "Vnull".
		versionText.setText("V" + getVersionName());
		aboutLayout.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		wifiOnlyItem.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		keepScreenItem.setOnClickListener(this);
		cacheItem.setOnClickListener(this);
		dayModeItem.setOnClickListener(this);
		webItem.setOnClickListener(this);
		// Switches are painted from the stored values on start, so they match the preferences
		// before any click.
		updateToggleBackground(
				PreferenceUtils.getPush(activity), wifiOnlyLayout);
		updateToggleBackground(PreferenceUtils.getYjms(activity),
				dayModeLayout);
		updateToggleBackground(
				PreferenceUtils.getPmclz(activity), keepScreenOnLayout);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_imageview) {
			finish();

		}

		// 推送设置
		else if (v.getId() == R.id.system_setting_wifi_only_item) {
			// Reads the stored value, then writes its opposite; the Yjms switch follows the same
			// pattern.
			if (PreferenceUtils.getPush(activity)) {
				PreferenceUtils.setPush(activity, false);
			} else {
				PreferenceUtils.setPush(activity, true);
			}
			// Repaints from the preference as read back, so the switch shows the value that was
			// stored.
			updateToggleBackground(
					PreferenceUtils.getPush(activity), wifiOnlyLayout);
		}

		// 是否保持屏幕常亮
		else if (v.getId() == R.id.system_setting_keep_screen_on_item) {
			// Flipping the preference and the window flag in the same branch keeps this window's
			// screen state in step with the switch.
			if (PreferenceUtils.getPmclz(activity)) {
				PreferenceUtils.setPmclz(activity, false);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				PreferenceUtils.setPmclz(activity, true);
				this.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			updateToggleBackground(
					PreferenceUtils.getPmclz(activity), keepScreenOnLayout);
		}

		// 清理缓存
		else if (v.getId() == R.id.system_setting_cache_item) {
			ConfirmDialog cdialog = new ConfirmDialog(SystemSettingActivity.this,
					R.style.Dialog);
			cdialog.show();

		}

		// 关于我们
		else if (v.getId() == R.id.system_setting_about_layout) {
			Intent i = new Intent(this, SettingAboutActivity.class);
			startActivity(i);
		}

		// 检查新版本
		else if (v.getId() == R.id.system_setting_update_item) {
			// The progress shown here stays until a message reaches handler and handleMessage
			// closes it.
			showProgress("正在获取最新版本...");
			com.a.a.a.a client = new com.a.a.a.a();
			UpdateChecker updateChecker = new UpdateChecker();
			updateChecker.checkUpdate(client, this, handler, false);
		}

		// 新功能介绍
		else if (v.getId() == R.id.system_setting_introduction_layout) {
			Intent introIntent = new Intent(activity, SpalshActivity.class);
			introIntent.putExtra("intro", true);
			startActivity(introIntent);
		}

		// 夜间模式
		else if (v.getId() == R.id.system_setting_day_model_item) {
			if (PreferenceUtils.getYjms(activity)) {
				PreferenceUtils.setYjms(activity, false);
			} else {
				PreferenceUtils.setYjms(activity, true);
			}
			updateToggleBackground(PreferenceUtils.getYjms(activity), dayModeLayout);
			dayModel();

		}
		
		// 到官网
		else if (v.getId() == R.id.system_setting_web_item) {
			Intent intentWeb = new Intent(this, WebActivity.class);
			startActivity(intentWeb);
		}
	}

	// 获取版本号
	public String getVersionName() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message closes the progress first. A what of 100 shows the up-to-date toast only
		// when arg1 is -100, a what of 102 shows the network error toast, and any other message
		// only closes the progress. Returning false lets the Handler run its own handleMessage as
		// well.
		finishProgress();
		if (msg.what == 100) {
			if (msg.arg1 == -100) {
				showToast("当前已是最新版本");
			}
		}
		// 网络错误
		if (msg.what == 102) {
			showToast("网络错误");
		}
		return false;
	}

	/**
	 * Picks the on or off switch drawable from the given state; the drawable goes on the passed
	 * layout, not on the clickable item row.
	 */
	public void updateToggleBackground(boolean stauts, RelativeLayout layout) {
		if (stauts) {
			layout.setBackgroundResource(R.drawable.switch_btn_on);
		} else {
			layout.setBackgroundResource(R.drawable.switch_btn_off);
		}
	}

}
