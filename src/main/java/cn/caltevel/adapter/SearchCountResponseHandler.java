/*
 * Parses the search-count JSON reply and passes six counts, in the order of
 * SearchCountAdapter.keys, to SearchFilter.publishResults with the current keyword.
 */
package cn.caltevel.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SearchCountResponseHandler extends com.a.a.a.f{
    final SearchFilter filter;
	private final SearchFilter.Results results;
	
	SearchCountResponseHandler(SearchFilter filter, SearchFilter.Results results) {
		this.filter = filter;
		this.results = results;
	}

	@Override
	public void onSuccess(String content) {
		// A null body, malformed JSON or a failure publishes nothing, so the previous counts stay
		// shown.
		if (content != null) {
			try {
				JSONObject json = new JSONObject(content);
				List<String> strings = new ArrayList<String>();
				// optString returns a value even for a missing field, so the list always has six
				// entries and row indices stay aligned.
				strings.add(json.optString("all"));
				strings.add(json.optString("callsign"));
				strings.add(json.optString("diming"));
				strings.add(json.optString("imo"));
				strings.add(json.optString("mmsi"));
				strings.add(json.optString("shipname"));
				results.count = strings.size();
				results.values = strings;
				filter.publishResults(filter.adapter.keyword, results);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Throwable e) {
	}

	@Override
	public void onFinish() {
	}
}
