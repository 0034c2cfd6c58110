/*
 * Shows an update prompt whose body is the HTML content extra of the launching intent. One button
 * hands that same intent to ApkUpdater.startUpdate, and the other simply closes the screen.
 */
package cn.caltevel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.caltevel.utils.ApkUpdater;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	TextView contentView;
	TextView updateButton;
	TextView laterButton;

	Intent updateIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		// Kept in a field so that onClick can pass it to the updater later.
		updateIntent = getIntent();
		String content = updateIntent.getStringExtra("content");
		bindContent(content);
	}

	private void bindContent(String content) {
		titleView = (TextView) findViewById(R.id.dialog_panel_title);
		titleView.setText("版本更新提示");
		contentView = (TextView) findViewById(R.id.dialog_panel_content);
		contentView.setText(Html.fromHtml(content));
		updateButton = (TextView) findViewById(R.id.dialog_button_ok);
		updateButton.setText("立即升级");
		laterButton = (TextView) findViewById(R.id.dialog_button_cancel);
		laterButton.setText("以后再说");
		updateButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_ok:
			ApkUpdater apkUpdater = new ApkUpdater();
			// The screen is not finished here, so it stays open after startUpdate returns.
			apkUpdater.startUpdate(this, false, updateIntent);
			break;
		case R.id.dialog_button_cancel:
			finish();
			break;
		default:
			break;
		}	
	}

}
