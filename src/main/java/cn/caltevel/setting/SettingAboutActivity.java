/*
 * About screen: the back icon finishes the activity, and the agreement link opens WebActivity with
 * the boolean extra "pact" set to true.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.WebActivity;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {
	TextView titleView;
	ImageView backButton;
	TextView pactLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		initViews();
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		pactLink = (TextView) findViewById(R.id.tv_related_pact);
		backButton = (ImageView) findViewById(R.id.iv_back_btn);
		titleView.setText("关于");
		backButton.setOnClickListener(SettingAboutActivity.this);
		pactLink.setOnClickListener(SettingAboutActivity.this);
	}

	@Override
	public void onClick(View arg0) {
		// The two ids are checked separately; any click matches at most one of them.
		if(arg0.getId() == R.id.iv_back_btn){
			finish();
		}
		if(arg0.getId() == R.id.tv_related_pact){
			Intent intent = new Intent(SettingAboutActivity.this,WebActivity.class);
			intent.putExtra("pact", true);
			startActivity(intent);
		}
	}
}
