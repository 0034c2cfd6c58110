/*
 * Opens GroupOthermineActivity for a diary's author, passing the author's user id in the "ouserid"
 * extra; DiaryView sets it on the diary's avatar.
 */
package cn.caltevel.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.Diary;
import cn.caltevel.group.GroupOthermineActivity;

class DiaryUserClickListener implements View.OnClickListener {
	final DiaryView owner;
	private final Context context;
	private final Diary diary;

	DiaryUserClickListener(final DiaryView paramDiaryView,
			final Context context, final Diary diary) {
		this.owner = paramDiaryView;
		this.context = context;
		this.diary = diary;
	}

	public void onClick(View paramView) {
		Intent intent = new Intent(this.context, GroupOthermineActivity.class);
		intent.putExtra("ouserid", this.diary.getUserid());
		context.startActivity(intent);
	}
}
