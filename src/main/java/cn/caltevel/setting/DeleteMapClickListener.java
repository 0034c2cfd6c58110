/*
 * Removes one downloaded map when its row's delete control is tapped. The row's own text views
 * give the map name and its list position. The map's size is subtracted from the stored total and
 * the label is refreshed, a background thread does the deletion, and a layer-change broadcast goes
 * out with an empty name.
 */
package cn.caltevel.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.db.DatabaseManager;
import cn.caltevel.utils.PreferenceUtils;

// 删除已下载的航道图
class DeleteMapClickListener implements View.OnClickListener {
	final OfflineMapAdapter adapter;

	DeleteMapClickListener(OfflineMapAdapter arg1) {
		this.adapter = arg1;
	}

	public void onClick(View v) {
		// Two getParent() steps climb from the tapped view to the row that holds both text views.
		LinearLayout localLinearLayout = (LinearLayout) v.getParent();
		LinearLayout localLinearLayout1 = (LinearLayout) localLinearLayout
				.getParent();
		TextView localTextView = (TextView) localLinearLayout1
				.findViewById(R.id.download_detal_size_textView);
		TextView localTextView1 = (TextView) localLinearLayout1
				.findViewById(R.id.download_detail_progress_text);
		String downloadName = localTextView.getText().toString();
		// getView writes each row's position into this text view, so parsing it back yields the
		// index into adapter.maps.
		int index = Integer.valueOf(localTextView1.getText().toString());

		adapter.maps.remove(index);
		float localFloat = DatabaseManager.getInstance(adapter.activity)
				.getHDownlistFileSize(downloadName);
		// The database value is divided by 1024 twice before it is taken from the MB total:
		// 10485760 becomes 10, so a total of 50 drops to 40.
		localFloat = PreferenceUtils.getAllFileSize(adapter.activity)
				- (localFloat / 1024F / 1024F);
		PreferenceUtils.setAllFileSize(adapter.activity, localFloat);
		adapter.sizeText.setText(new StringBuilder("占用空间大小：").append(
				adapter.roundToTwoDecimals(localFloat)).append("MB").toString());
		new AdapterMapDeleteThread(adapter, downloadName).start();
		adapter.notifyDataSetChanged();
		Intent i = new Intent("cn.caltevel.layer.change");
		i.putExtra("downname", "");
		adapter.activity.sendBroadcast(i);
	}
}
