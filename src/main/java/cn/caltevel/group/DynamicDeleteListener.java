/*
 * Sends a delete request for one diary when the first item of the activity's dialog is chosen.
 */
package cn.caltevel.group;

import android.content.DialogInterface;

import cn.caltevel.business.DelDiaryEvent;
import cn.caltevel.entity.Diary;

class DynamicDeleteListener implements DialogInterface.OnClickListener {
    final DynamicActivity activity;
    private final Diary diary;

    DynamicDeleteListener(DynamicActivity activity, Diary diary) {
        this.activity = activity;
        this.diary = diary;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen item; any other index does nothing.
        if (which == 0) {
            DelDiaryEvent.delDiary(activity.mContext, activity.client, diary);
        }
    }
}
