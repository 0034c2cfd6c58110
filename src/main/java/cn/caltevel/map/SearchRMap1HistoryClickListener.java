/*
 * Handles taps in the search history list. The last row wipes the stored history and empties the
 * list. Any other row puts its keyword into the search input and runs the search again by clicking
 * the search button.
 */
package cn.caltevel.map;

import android.view.View;
import android.widget.AdapterView;

class SearchRMap1HistoryClickListener implements AdapterView.OnItemClickListener {
		final SearchRMap1Activity activity;
		SearchRMap1HistoryClickListener(SearchRMap1Activity activity) {
			this.activity = activity;
		}		
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg2) {	

			// The last adapter item acts as the clear-history entry. Every other position indexes
			// historyItems directly.
			if (position == parent.getCount() - 1) {			
				activity.clearHistory();
				activity.historyAdapter.setPhotos(null);
				activity.historyAdapter.notifyDataSetChanged();
			} else {
				String selected = activity.historyItems[position];

				activity.searchInput.setText(selected);
				activity.tv_search.performClick();

			}

		}
	}
