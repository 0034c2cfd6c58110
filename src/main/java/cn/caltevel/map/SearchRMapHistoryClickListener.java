/*
 * Handles taps in the history list. The final row clears the saved history and empties the
 * adapter. Any other row copies its keyword into et_serach and repeats the search through the
 * search button's click.
 */
package cn.caltevel.map;

import android.view.View;
import android.widget.AdapterView;

class SearchRMapHistoryClickListener implements AdapterView.OnItemClickListener {
		final SearchRMapActivity activity;
		SearchRMapHistoryClickListener(SearchRMapActivity activity) {
			this.activity = activity;
		}		
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg2) {	

			// The last adapter row acts as the clear-history entry. Every other position indexes
			// historyItems directly.
			if (position == parent.getCount() - 1) {			
				activity.clearHistory();
				activity.historyAdapter.setPhotos(null);
				activity.historyAdapter.notifyDataSetChanged();
			} else {
				String selected = activity.historyItems[position];

				activity.et_serach.setText(selected);
				activity.tv_search.performClick();

			}

		}
	}
