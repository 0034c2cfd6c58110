/*
 * Static screen titled as the user agreement; its only handler finishes the activity when the back
 * icon is tapped.
 */
package cn.caltevel.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;

public class SettingAboutIntrouds extends BaseActivity implements View.OnClickListener {
	TextView titleView;
	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about_introuds);
		initViews();
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back_btn);
		backButton.setOnClickListener(SettingAboutIntrouds.this);
		titleView.setText("用户协议");
	}

	@Override
	public void onClick(View arg0) {
		// Clicks on any other view are ignored.
		if(arg0.getId() == R.id.iv_back_btn){
			finish();
		}
	}
}
