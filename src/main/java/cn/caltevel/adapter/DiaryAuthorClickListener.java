/*
 * Opens GroupOthermineActivity for the user id it was built with, passing that id as the "ouserid"
 * extra. DiaryAdapter makes one for each bound row, so the id follows the row's current diary.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.caltevel.group.GroupOthermineActivity;

class DiaryAuthorClickListener implements View.OnClickListener {
	private final Context context;
	private final String userId;

	DiaryAuthorClickListener(Context context, String userId) {
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, GroupOthermineActivity.class);
		intent.putExtra("ouserid", userId);
		context.startActivity(intent);
	}
}
