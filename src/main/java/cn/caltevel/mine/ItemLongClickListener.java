/*
 * On a long press, takes the diary at position - 1 from the fragment's list and opens the delete
 * dialog for it. Returning true consumes the press, so no ordinary click follows.
 */
package cn.caltevel.mine;

import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Diary;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyAnnotationFragment owner;
	ItemLongClickListener(MyAnnotationFragment owner) {
		this.owner = owner;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		 Diary diary = owner.diaries.get(position - 1);
		 owner.showDeleteDialog(diary);
		 return true;
	}
}
