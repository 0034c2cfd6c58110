/*
 * Lists, for the current search keyword, how many results each search category has, one row per
 * category. SearchFilter stores the keyword and replaces counts through the main-thread handler.
 * Rows pair labels, counts and keys by index, so all three keep the order all, callsign, diming,
 * imo, mmsi, shipname that SearchCountResponseHandler fills. Tapping a row hands its index to
 * SearchItemClickListener.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.caltevel.R;

import java.util.List;

public class SearchCountAdapter extends BaseAdapter implements
		Filterable {
	Context context;
	String[] labels;
	SearchFilter filter;
	String keyword;
	Handler handler;
	com.a.a.a.a httpClient;
	Object lock = new Object();
	public String[] keys = new String[]{"all","callsign","diming","imo","mmsi","shipname"};
	List<String> counts;

	public SearchCountAdapter(Context context,String[] labels, com.a.a.a.a httpClient) {
		this.labels = labels;
		this.context = context;
		this.httpClient = httpClient;
		// Bound to the main looper so runnables posted from response callbacks change views on the
		// UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int getCount() {
		// Row count follows counts, not labels, so no rows show before the first result.
		return counts == null? 0:counts.size();
	}

	@Override
	public Object getItem(int flag) {
		return flag;
	}

	@Override
	public long getItemId(int flag) {
		return flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.search_item, null);
		}
		TextView searchCountView = (TextView)convertView.findViewById(R.id.searchCount);
		TextView searchContentView = (TextView)convertView.findViewById(R.id.searchContent);
		// Each label is a String.format pattern taking the keyword as its argument.
		searchContentView.setText(String.format(labels[position], keyword));
		if(counts.size() > position){
			searchCountView.setText(Html.fromHtml("约<font color=\"#FE4574\">"+counts.get(position)+ "</font>"+"个"));
		}
		
		convertView.setOnClickListener(new SearchItemClickListener(this,position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new SearchFilter(this);
		}
		return filter;
	}
}
