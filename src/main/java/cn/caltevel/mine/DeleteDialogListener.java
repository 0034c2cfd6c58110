/*
 * Handles clicks in the delete dialog. Index 0 is the only entry in the fragment's menuItems, and
 * clicking it sends the delete request through the fragment's context and loader.
 */
package cn.caltevel.mine;

import android.content.DialogInterface;

import cn.caltevel.business.DelDiaryEvent;
import cn.caltevel.entity.Diary;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	final MyAnnotationFragment owner;
	private final Diary diary;
	DeleteDialogListener(MyAnnotationFragment owner, Diary diary) {
		this.owner = owner;
		this.diary = diary;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index does nothing. The outcome of the delete arrives later as a
		// DelDiaryEvent.
		if(which == 0) {
			DelDiaryEvent.delDiary(owner.context, owner.loader, diary);
		}
	}
}
