/*
 * Applies one page of search results to SearchRMap1Activity. onSuccess replaces or extends the
 * results depending on append and refreshes the adapter. onFinish ends the progress display and
 * the pull-to-refresh state, and onFailure reports the error.
 */
package cn.caltevel.map;

import cn.caltevel.entity.SearchResult;

import com.a.a.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索回调
 *
 */
class SearchRMap1ResponseHandler extends f {
	final SearchRMap1Activity activity;
	private final boolean append;
	private final String keyword;
	SearchRMap1ResponseHandler(SearchRMap1Activity activity, boolean append,String keyword) {
		this.activity = activity;
		this.append = append;
		this.keyword = keyword;
	}
	@Override
	public void onSuccess(String response) {
		// The page counter advances on every successful reply, even one with no results.
		activity.page++;
		if (!append) {
			activity.results.clear();
		}

		List<Object> results = new ArrayList<Object>();

		// A target of "all" selects getSearchResultAll; every other target uses getSearchResult.
		if(activity.target.equals("all")){
			results = SearchResult.getSearchResultAll(response, activity.context);
		}else{
			results = SearchResult.getSearchResult(response, activity.context);
		}
		// Only a non-empty page is saved to history. The no-data message appears only for a fresh
		// search, so an empty follow-up page leaves the current list and tips untouched.
		if (results.size() > 0) {
			activity.results.addAll(results);
			activity.saveHistory(keyword);
			// 去掉结果集为零的提示
			activity.tipView.clearTip();
		} else {
			if (!append) {
				activity.tipView.showMessage("未搜索到数据");
			}
		}

		// Checks the accumulated list, so an empty extra page still shows earlier results.
		if (activity.results.size() > 0) {
			activity.toggleResults(true);
		}
		activity.searchAdapter.setItems(activity.results);
		// notify数据变化
		activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		activity.finishProgress();
		activity.refreshComplete(activity.searchListView);

	}

	@Override
	public void onFailure(Throwable error) {

		// Tells the tip view whether results are already on screen.
		boolean hasResults = activity.results.size() > 0 ? true : false;
		if (activity.tipView != null) {
			activity.tipView.showError(error, hasResults);
		}
	}

}
