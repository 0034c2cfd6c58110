/*
 * Opens the review screen for a tapped diary. It uses request code 8, which the fragment's
 * onActivityResult checks before replacing the row with the returned diary.
 */
package cn.caltevel.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.caltevel.entity.Diary;
import cn.caltevel.group.ReviewListActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MyAnnotationFragment owner;
	ItemClickListener(MyAnnotationFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of adapter indexes, so position - 1 is the diary index. The
		// same index goes out as diaryPosition to identify the row on return.
		Diary item = (Diary)owner.adapter.getItem(position - 1);
		Intent i = new Intent(owner.context, ReviewListActivity.class);
		i.putExtra("diary", item);
		i.putExtra("diaryPosition", position - 1);
		owner.startActivityForResult(i, 8);
	}
}
