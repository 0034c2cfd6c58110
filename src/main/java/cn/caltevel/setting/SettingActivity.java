/*
 * Settings menu with four rows, each opening a screen through an explicit intent: the points list,
 * download management, feedback and system settings. Creation stores the activity in the static
 * instance field before the views are set up.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.download.DownloadMainActivity;
import cn.caltevel.map.PointsListActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Points to the most recently created SettingActivity; nothing here clears it.
	 */
	public static SettingActivity instance;
	TextView titleView;
	RelativeLayout pointsLayout, downloadLayout, adviceLayout, systemLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Assigned before initViews, so the field is set even if view setup throws.
		instance = this;
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		adviceLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		systemLayout = (RelativeLayout) findViewById(R.id.rl_system);
		pointsLayout = (RelativeLayout) findViewById(R.id.rl_coordinate);
		downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
		titleView.setText("设置");
	
		pointsLayout.setOnClickListener(SettingActivity.this);
		downloadLayout.setOnClickListener(SettingActivity.this);
		adviceLayout.setOnClickListener(SettingActivity.this);
		systemLayout.setOnClickListener(SettingActivity.this);
	}

	@Override
	public void onClick(View arg0) {
		// Each row id maps to one target activity. The checks are separate ifs, and a click
		// matches at most one id.
		if(arg0.getId() == R.id.rl_coordinate){
			startActivity(new Intent(SettingActivity.this, PointsListActivity.class));
		}
		if(arg0.getId() == R.id.rl_download){
			startActivity(new Intent(SettingActivity.this, DownloadMainActivity.class));
		}
		if(arg0.getId() == R.id.rl_feedback){
			startActivity(new Intent(SettingActivity.this, SettingAdviceActivity.class));
		}
		if(arg0.getId() == R.id.rl_system){
			startActivity(new Intent(SettingActivity.this, SystemSettingActivity.class));
		}
	}
	
}
