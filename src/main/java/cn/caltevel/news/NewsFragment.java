/*
 * Shows the water stations the user follows, in the first news tab, and keeps the list current.
 * onCreateView builds the views and calls loadStations. loadStations either shows an empty-state
 * tip or hands the focus names to httpClient with a NewsFragmentCallback, which fills stations for
 * the adapter to read. A NewsFragmentContentObserver on FocusDao.focusUri only sets dirty, and
 * setUserVisibleHint turns that flag into a refresh when the tab is next shown. reLoad and the
 * pull-to-refresh listener both go back through loadStations.
 */
package cn.caltevel.news;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.caltevel.R;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.pulltorefresh.library.PullToRefreshScrollView;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.List;

public final class NewsFragment extends Fragment implements ReloadListener {
	/**
	 * 当前Tab所对应的内容
	 */
	private String content = "???";

	/**
	 * PulltoRefresh组件
	 */
	PullToRefreshScrollView refreshView;

	ListView listView;

	/**
	 * Shared with NewsFragmentAdapter, NewsFragmentCallback and UnfollowConfirmListener; it stays
	 * null until the first successful load.
	 */
	List<WaterStation> stations;
	NewsFragmentAdapter adapter;

	NewsActivity activity;
	com.a.a.a.a httpClient;
	TipView tipView;

	ContentObserver observer;
	/**
	 * Set by the content observer when focus data changes, and cleared once a visible tab starts
	 * its refresh.
	 */
	boolean dirty = false;

	/**
	 * Fields are set directly, not through arguments; after the system recreates the fragment,
	 * content is restored and onCreate takes activity and httpClient from its host.
	 */
	public static NewsFragment newInstance(NewsActivity act, String con,
			com.a.a.a.a httpClient) {
		NewsFragment f = new NewsFragment();
		f.activity = act;
		f.content = con;
		f.httpClient = httpClient;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey("NewsFragment:Content")) {
			content = savedInstanceState.getString("NewsFragment:Content");
		}
		// activity is null when the system recreated the fragment without newInstance, so both
		// fields are taken from the host activity.
		if (activity == null) {
			activity = (NewsActivity) getActivity();
			httpClient = activity.httpClient;
		}
		// 设置数据监视器
		observer = new NewsFragmentContentObserver(this,new Handler());
		if (activity != null) {
			activity.getContentResolver().registerContentObserver(
					FocusDao.focusUri, true, observer);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news, null);
		initViews(rootView);
		loadStations();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Unregisters the observer added in onCreate, so the resolver stops calling into a
		// destroyed fragment.
		if (observer != null && activity != null) {
			activity.getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// refreshView is null before onCreateView, so a change seen earlier waits; clearing dirty
		// means one refresh covers all changes seen so far.
		if (isVisibleToUser && refreshView != null && dirty) {
			refreshView.setRefreshing();
			dirty = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.fragment_news_listview);
		adapter = new NewsFragmentAdapter(this);
		listView.setAdapter(adapter);
		refreshView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.fragment_news_refreshview);
		refreshView.setMode(cn.caltevel.pulltorefresh.library.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new NewsFragmentRefreshListener(this));
		refreshView.setOnPullEventListener(new NewsFragmentPullListener(this));
		tipView = (TipView) rootView.findViewById(R.id.fragment_news_tipview);
		tipView.setRetry(this);
		tipView.showLoading();
	}

	public void loadStations() {
		String focus = FocusDao.getFocusNames(activity);
		// An empty name list means nothing is followed: the tip shows the empty message, any
		// running refresh ends, and old rows are cleared so removed stations do not stay on
		// screen.
		if (focus.equals("")) {
			tipView.showCustomError("暂未关注水位站");
			if (refreshView != null) {
				refreshView.onRefreshComplete();
			}
			if (stations != null && stations.size() > 0) {
				stations.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			// The focus names go under the SWZMCJH key, and the response is handled by
			// NewsFragmentCallback.
			com.a.a.a.j params = new com.a.a.a.j();
			params.a("SWZMCJH", focus);
			httpClient
					.b(activity,
							"http://admin.app.example:8081/AppServer/common.action?command=T_APP_YHGZXX.selectBySwz",
							params, new NewsFragmentCallback(this));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("NewsFragment:Content", content);
	}

	@Override
	public void reLoad() {
		tipView.showLoading();
		loadStations();
	}
}
