/*
 * Handles the fragment's delete dialog: picking item 0, the only entry in deleteItems, requests
 * deletion of the diary, and onEvent(DelDiaryEvent) in DynamicFragment handles the outcome.
 */
package cn.caltevel.group;

import android.content.DialogInterface;

import cn.caltevel.business.DelDiaryEvent;
import cn.caltevel.entity.Diary;

class FragmentDeleteListener implements DialogInterface.OnClickListener {
    final DynamicFragment fragment;
    private final Diary diary;

    FragmentDeleteListener(DynamicFragment fragment, Diary diary) {
        this.fragment = fragment;
        this.diary = diary;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            DelDiaryEvent.delDiary(fragment.context, fragment.loader, diary);
        }
    }
}
