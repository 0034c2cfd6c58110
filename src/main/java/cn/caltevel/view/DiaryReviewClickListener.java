/*
 * Opens ReviewListActivity for the diary captured at construction and puts the Diary object itself
 * in the "diary" extra, so Diary must be a type an Intent extra accepts; the click never reads the
 * owner field.
 */
package cn.caltevel.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.caltevel.entity.Diary;
import cn.caltevel.group.ReviewListActivity;

class DiaryReviewClickListener implements View.OnClickListener {
	final DiaryView owner;
	private final Context context;
	private final Diary diary;

	DiaryReviewClickListener(final DiaryView paramDiaryView,
			final Context context, final Diary diary) {
		this.owner = paramDiaryView;
		this.context = context;
		this.diary = diary;
	}

	public void onClick(View paramView) {
		Intent intent = new Intent(context, ReviewListActivity.class);
		intent.putExtra("diary", diary);
		context.startActivity(intent);
	}
}
