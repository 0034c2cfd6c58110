/*
 * Search screen that switches between a keyword history list and a search result list. A search
 * trims the keyword, resets page to 1 and sends KEYWORD and page parameters.
 * SearchRMapResponseHandler receives the refresh flag and the keyword. The history is one
 * comma-separated preference string holding at most five entries, newest first, and it is split
 * into historyItems for the history adapter. Clearing the text field switches back to the history
 * view and reloads it.
 */
package cn.caltevel.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.ImageGridAdapter;
import cn.caltevel.adapter.SearchResultAdapter;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;

public class SearchRMapActivity extends BaseActivity implements OnClickListener, ReloadListener {

	/**
	 * Page sent with every search; onClick and reLoad reset it to 1.
	 */
	int page = 1;
	List results = new ArrayList();
	Context context;
	/**
	 * Current search term; it is reset to "" when the history view is shown, and reLoad searches
	 * with it.
	 */
	String keyword = "";
	String savedHistory;
	String[] historyItems;
	TipView tipView;
	ListView resultList;
	PullToRefreshListView resultListView;
	SearchResultAdapter resultAdapter;
	ImageGridAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(2130903127);
		super.onCreate(savedInstanceState);
		context = this;
		im.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
		savedHistory = PreferenceUtils.getMapHistory(this);
		initViews();
	}

	private void initViews() {
		tipView = (TipView) findViewById(R.id.tip_view);
		tipView.setRetry(this);
		tipView.setSearch(true);
		// 重写标题栏
		linearMiddle.setVisibility(View.GONE);
		iv_search.setVisibility(View.GONE);
		tv_search.setVisibility(View.VISIBLE);
		tv_search.setOnClickListener(this);
		re_search.setVisibility(View.VISIBLE);
		iv_clear.setOnClickListener(this);

		resultList = (ListView) findViewById(R.id.history_result);

		// With empty history, historyItems stays null and the adapter is built with null.
		if (!savedHistory.equals("")) {
			historyItems = savedHistory.split(",");
		}

		historyAdapter = new ImageGridAdapter(this, historyItems);
		resultList.setAdapter(historyAdapter);
		resultList.setOnItemClickListener(new SearchRMapHistoryClickListener(this));

		resultListView = (PullToRefreshListView) findViewById(R.id.refresh_result);
		// Pull-to-refresh is disabled here, though the refresh listener is still attached below.
		resultListView.setMode(Mode.DISABLED);
		resultAdapter = new SearchResultAdapter(this);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new SearchRMapResultClickListener(this));
		resultListView.setOnRefreshListener(new SearchRMapRefreshListener(this));
	}

	/**
	 * The keyword argument is what gets sent, but page comes from the field, so callers set page
	 * before calling.
	 */
	public void search(final String keyword, final boolean refresh) {
		com.a.a.a.j params = new com.a.a.a.j();
		params.a("KEYWORD", keyword);
		params.a("page", page + "");
		client.a(context, "http://admin.service.example:8081/AppRestService/rest2/SearchLike", params,
				new SearchRMapResponseHandler(this, refresh, keyword));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tv_search) {
			String kw = et_serach.getText().toString().trim();
			// Empty or blank input only shows a toast; no request is sent.
			if (kw.equals("")) {
				showToast(context, "请输入搜索内容!");
			} else {
				keyword = kw;
				page = 1;
				im.hideSoftInputFromWindow(
						et_serach.getWindowToken(), 0); // 隐藏键盘
				showProgress("正在搜索中...");
				search(kw, false);
			}
		} else if (v.getId() == R.id.iv_clear) {
			et_serach.setText("");
			et_serach.requestFocus();
			setResultMode(false);
		}
	}

	// 切换视图 搜索列表 or 搜索历史
	public void setResultMode(boolean result) {
		// true hides history and shows results. false clears keyword and, when the stored history
		// is non-empty, reloads it into the adapter.
		if (result) {
			resultList.setVisibility(View.GONE);
			if (!resultListView.isShown()) {
				resultListView.setVisibility(View.VISIBLE);
			}
		} else {
			keyword = "";
			resultListView.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			savedHistory = PreferenceUtils.getMapHistory(this);
			if (!savedHistory.equals("")) {
				historyItems = savedHistory.split(",");
				historyAdapter.setPhotos(historyItems);
				historyAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Puts kw at the front of the stored history and keeps the first five entries; if kw is
	 * already stored, nothing is written and its position stays. Example: stored "a,b,c,d,e," with
	 * kw "f" gives "f,a,b,c,d,". Stored "" with kw "f" gives "f,", because split drops the
	 * trailing empty entry.
	 */
	public void saveHistory(String kw) {
		String[] oldItems = null;
		boolean needSave = true;
		String rest = PreferenceUtils.getMapHistory(context);
		oldItems = rest.split(",");
		if (oldItems != null) {
			for (int i = 0; i < oldItems.length; i++) {
				if (oldItems[i].equals(kw)) {
					needSave = false;
					break;
				}
			}
		}

		if (needSave) {
			String savedList = kw + "," + rest;
			String[] newItems = savedList.split(",");
			if (newItems != null) {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < newItems.length && i < 5; i++) {
					b.append(newItems[i] + ",");
				}
				PreferenceUtils.setMapHistory(context, b.toString());
			}
		}
	}

	/**
	 * The empty string is what initViews and setResultMode treat as no history.
	 */
	public void clearHistory() {
		PreferenceUtils.setMapHistory(context, "");
	}

	@Override
	public void close(View v) {
		im.hideSoftInputFromWindow(
				et_serach.getWindowToken(), 0); // 隐藏键盘
		super.close(v);
	}

	/**
	 * Restarts the current keyword's search from page 1, showing the searching message in tipView.
	 */
	@Override
	public void reLoad() {
		tipView.showMessage("正在搜索中...");
		page = 1;
		search(keyword, false);
	}

}
