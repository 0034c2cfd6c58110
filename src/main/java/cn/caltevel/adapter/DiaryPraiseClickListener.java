/*
 * Turns a praise tap into a PraiseEvent2 posted on the default EventBus. It changes neither the
 * diary nor the view; any update is left to subscribers. groupId is copied from the adapter at tap
 * time.
 */
package cn.caltevel.adapter;

import android.view.View;

import cn.caltevel.entity.Diary;

import de.greenrobot.event.EventBus;

class DiaryPraiseClickListener implements View.OnClickListener {
	final DiaryAdapter adapter;
	private final Diary diary;
	private final int position;

	DiaryPraiseClickListener(DiaryAdapter adapter, Diary diary, int position) {
		this.adapter = adapter;
		this.diary = diary;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A selected view means already praised, so the tap takes it back.
		PraiseEvent2 e = new PraiseEvent2(diary, position, v.isSelected() ? "-1" : "+1", null);
		e.groupId = adapter.groupId;
		EventBus.getDefault().post(e);
	}
}
