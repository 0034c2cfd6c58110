/*
 * A pager page with one entry text, 全部<title>站, whose tap opens NewsWaterList for that tab's
 * title. newInstance stores the title both in a field and in the arguments bundle. onCreateView
 * reads it back from the arguments, so the title survives when the system recreates the fragment,
 * which leaves the activity field null.
 */
package cn.caltevel.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.caltevel.R;

import java.util.Arrays;

/**
 * A tab after the first: opens NewsWaterList for its kind (实测水位 = dataType 0, 预测水位 = 1).
 */
public final class NewsTabFragment extends Fragment implements View.OnClickListener {

	NewsActivity activity;
	String content;

	public static NewsTabFragment newInstance(NewsActivity activity, String content) {
		NewsTabFragment f = new NewsTabFragment();
		f.activity = activity;
		f.content = content;
		Bundle args = new Bundle();
		args.putString("content", content);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			content = getArguments().getString("content");
		}
		// Inflated with a null root, so no parent applies the layout params of the layout's root
		// view.
		View view = inflater.inflate(R.layout.fragment_news_tab, null);
		TextView entry = (TextView) view.findViewById(R.id.news_tab_entry);
		entry.setText("全部" + content + "站");
		entry.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), NewsWaterList.class);
		intent.putExtra("level", content);
		// This is the index in TAB_TITLES minus one: 实测水位 at 1 gives 0, and 预测水位 at 2 gives 1. The
		// first title would give -1, and a title not in the list would give -2.
		intent.putExtra("dataType", Arrays.asList(NewsActivity.TAB_TITLES).indexOf(content) - 1);
		startActivity(intent);
	}
}
