/*
 * When the bound view is clicked, opens the web screen from the send-code activity with the
 * boolean extra pact set to true.
 */
package cn.caltevel.mine;

import android.content.Intent;
import android.view.View;

import cn.caltevel.WebActivity;

class PactClickListener implements View.OnClickListener{
	final SendCodeActivity activity; 
	PactClickListener(SendCodeActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		Intent i = new Intent(activity, WebActivity.class);
		i.putExtra("pact", true);
		activity.startActivity(i);
	}
}
