/*
 * Opens InfromDetaileActivity for a clicked news row of ZXActivity, passing the item's link with
 * position 0 and the inform flag, so the detail page shows the navigation notice tab name as its
 * title.
 */
package cn.caltevel.inform;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	
	final ZXActivity activity;

	NewsItemClickListener(ZXActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Two rows come before newsList in the positions, one of them the header ZXActivity adds:
		// position 2 reads newsList[0].
		String xwlj = activity.newsList.get(position - 2).getSource();

		Intent intent = new Intent(activity.mContext,
				InfromDetaileActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("xwlj", xwlj);
		intent.putExtra("inform", true);
		activity.startActivity(intent);

	}
}
