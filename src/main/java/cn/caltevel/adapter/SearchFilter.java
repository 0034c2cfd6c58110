/*
 * Sends the typed keyword through the adapter's httpClient and lets SearchCountResponseHandler
 * publish the reply later.
 */
package cn.caltevel.adapter;

import android.widget.Filter;

import java.util.List;

class SearchFilter extends Filter {

	final SearchCountAdapter adapter;

	SearchFilter(SearchCountAdapter adapter){
		this.adapter= adapter;
	}

	static class Results extends FilterResults {}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		Results result = new Results();
		// Stored before the request so row labels and the handler's publish use it; constraint
		// must not be null.
		adapter.keyword = constraint.toString();
		com.a.a.a.j params = new com.a.a.a.j();
		params.a("keyword",adapter.keyword);
		adapter.httpClient.a(adapter.context,
				"http://admin.charts.example:8081/AppRestService/rest/SearchCount",
				params,new SearchCountResponseHandler(this,result)); // 执行异步HTTP请求
		// This is the same Results the handler fills later, so it may hold no counts yet when
		// returned.
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected synchronized void publishResults(CharSequence constraint,
			FilterResults results) {
		// Posting NotifyRunnable to the main handler swaps counts and notifies on the UI thread,
		// whichever thread calls this.
		adapter.handler.post(new NotifyRunnable(this, (List<String>) results.values));

	}
}
