/*
 * News screen: a pull-to-refresh list of News items below a header of six summary texts. onCreate
 * builds the views and requests the news list; onEvent receives the NewEvent result, fills the
 * adapter and header and stores the refresh time, or shows an error toast, and in both cases ends
 * the refresh animation. The page methods at the end open InfromDetaileActivity with a fixed page,
 * title and analytics event id.
 */
package cn.caltevel.inform;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.NewsAdapter;
import cn.caltevel.business.NewEvent;
import cn.caltevel.entity.News;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.PreferenceUtils;

import java.util.List;

public class ZXActivity extends BaseActivity {

	PullToRefreshListView listView;

	NewsAdapter adapter;

	View headerView;

	/**
	 * Last loaded list; NewsItemClickListener indexes into it with an offset of two positions.
	 */
	List<News> newsList;

	TextView cjsqView;
	TextView sxsqView;
	TextView gzjhView;
	TextView tqybView;
	TextView cwxxView;
	TextView whcdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zx);

		initViews();

		NewEvent.getNewsList(mContext, client);

	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("资讯");

		listView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		// Refresh is only possible by pulling down from the top.
		listView.setMode(Mode.PULL_FROM_START);

		headerView = View.inflate(mContext, R.layout.header_zx, null);
		ListView lv = listView.getRefreshableView();
		// Header is not selectable and takes a list position ahead of the news rows.
		lv.addHeaderView(headerView, null, false);
		adapter = new NewsAdapter(mContext);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new NewsRefreshListener(this));
		listView.setOnPullEventListener(new NewsPullEventListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));

		cjsqView = (TextView) headerView.findViewById(R.id.cjsq);
		sxsqView = (TextView) headerView.findViewById(R.id.sxsq);
		gzjhView = (TextView) headerView.findViewById(R.id.gzjh);
		tqybView = (TextView) headerView.findViewById(R.id.tqyb);
		cwxxView = (TextView) headerView.findViewById(R.id.cwxx);
		whcdView = (TextView) headerView.findViewById(R.id.whcd);

	}

	public void onEvent(NewEvent event) {
		if (event.error == null) {
			// On success the list, header texts and stored time label are all replaced;
			// NewsPullEventListener shows that label.
			newsList = event.gglist;

			adapter.setNewsList(newsList);
			adapter.notifyDataSetChanged();

			String label = DateUtils.formatDateTime(mContext
					.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			PreferenceUtils.setStringPref(mContext,
					ZXActivity.class.getName(), label);

			showNewsInfo(event);

		} else {
			// On error the previous list and header remain and a toast reports the error.
			ErrorToast.showError(event.error, true, mContext);
		}

		// Called in both branches so the pull animation always stops.
		refreshComplete(listView);
	}

	public void showNewsInfo(NewEvent event) {
		cjsqView.setText(event.cjsq);
		sxsqView.setText(event.sxsq);
		gzjhView.setText(event.gzjh);
		tqybView.setText(event.tqyb);
		cwxxView.setText(event.cwxx);
		whcdView.setText(event.whcd);
	}

	/**
	 * No inform flag is set, so the detail page uses the given title; the event id makes it record
	 * an analytics event on each resume.
	 */
	public void openDetail(String url, String title, String eventId) {
		Intent intent = new Intent(mContext, InfromDetaileActivity.class);
		intent.putExtra("xwlj", url);
		intent.putExtra("title", title);
		intent.putExtra("eventId", eventId);
		startActivity(intent);
	}

	/**
	 * These page methods each take a View argument, the signature of layout click handlers, and
	 * open one fixed page with its own title and event id.
	 */
	public void toDD(View v) {
		openDetail("http://navinfo.example:8081/APP/NewsHtml/dd.html", "过闸计划",
				"gzjh");
	}

	public void toSQ(View v) {
		openDetail("http://navinfo.example:8081/APP/NewsHtml/sq.html", "三峡水情",
				"sxsq");
	}

	public void toCW(View v) {
		openDetail("http://navinfo.example:8081/APP/NewsHtml/cw.html", "潮位信息",
				"cwxx");
	}

	public void toSW(View v) {
		openDetail("http://navinfo.example:8081/APP/NewsHtml/sw.html", "长江水情",
				"cjsq");
	}

	public void toCD(View v) {
		openDetail("http://navinfo.example:8081/APP/NewsHtml/cd.html", "尺度维护",
				"whcd");
	}

	public void toQX(View v) {
		openDetail("http://navinfo.example:8081/APP/NewsHtml/qx.html", "气象预报",
				"qxyb");
	}

}
