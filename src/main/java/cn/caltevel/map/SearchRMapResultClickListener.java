/*
 * Sends a tapped search result back to MapActivity as the Serializable "obj" extra, closing
 * activities above an existing MapActivity.
 */
package cn.caltevel.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class SearchRMapResultClickListener implements AdapterView.OnItemClickListener {
		final SearchRMapActivity activity;
		SearchRMapResultClickListener(SearchRMapActivity activity) {
			this.activity = activity;
		}		
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg2) {
			// Positions are one ahead of results, so position 1 reads results index 0.
			Object obj = activity.results.get(position - 1);
			Intent intent = new Intent(activity.context,MapActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("obj", (Serializable)obj);
			activity.startActivity(intent);
			
		}
	}
