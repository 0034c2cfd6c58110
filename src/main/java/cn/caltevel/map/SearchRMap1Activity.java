/*
 * Search screen with recent history. onCreate reads the stored history string, and initViews wires
 * an auto-complete input backed by SearchCountAdapter, a history list and a result list that pulls
 * from the end. search hands keyword, page, target and a page size to client.a with a
 * SearchRMap1ResponseHandler that also gets append and the key. The keyword, page and target
 * fields are shared state, set by onClick, onEvent and reLoad before each search. toggleResults
 * switches between the history and result lists, and saveHistory keeps up to five recent terms.
 */
package cn.caltevel.map;

import cn.caltevel.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import cn.caltevel.BaseActivity;
import cn.caltevel.adapter.ImageGridAdapter;
import cn.caltevel.adapter.SearchResultAdapter;
import cn.caltevel.adapter.SearchCountAdapter;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;

public class SearchRMap1Activity extends BaseActivity implements View.OnClickListener ,ReloadListener {
	ListView historyListView;
	ImageGridAdapter historyAdapter;
	
	PullToRefreshListView searchListView;
	
	SearchResultAdapter searchAdapter;
	
	/**
	 * 历史记录
	 */
	String historyRaw;
	
	String[] historyItems;
	
	Context context;
	
	TipView tipView;
	
	/**
	 * 自动提示控件
	 */
	AutoCompleteTextView searchInput;
	
	
	SearchCountAdapter suggestAdapter;
	
	String[] typeNames;
	
	int page = 1;
	
	/**
	 * 搜索结果
	 */
	List results = new ArrayList<>();
	
	/**
	 * 关键词
	 */
	String keyword ="";
	
	/**
	 * 搜索类型，默认所有
	 */
	String target = "all";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register=true;
		setContentView(R.layout.activity_search_rmap_1);
		super.onCreate(savedInstanceState);
		typeNames = getResources().getStringArray(R.array.search_suggest_types);
		context = this;
		// Forces the soft keyboard open as soon as the screen is created.
		im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		historyRaw = PreferenceUtils.getMapHistory(this);
		initViews();
	}

	/**
	 * 按指定类型重新搜索
	 */
	public void onEvent(String target){
		// A new target restarts from page 1 and re-reads the keyword from the input; append is
		// false, so the earlier results are replaced.
		this.target = target;
		page = 1;
		page = 1;
    	searchInput.clearFocus();
    	im.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    	showProgress("正在搜索中...");
        keyword = searchInput.getText().toString();
        search(keyword ,false);
    }
	
	private void initViews(){
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
		
	    searchInput.setThreshold(1);//设置输入一个字符 提示，默认为2 
	    suggestAdapter = new SearchCountAdapter(this, typeNames, client);
	    searchInput.setAdapter(suggestAdapter);
		tipView = (TipView) findViewById(R.id.tipView);
		tipView.setRetry(this);
		tipView.setSearch(true);
		
		linearMiddle.setVisibility(View.GONE);
		iv_search.setVisibility(View.GONE);
		tv_search.setVisibility(View.VISIBLE);
		tv_search.setOnClickListener(this);
		re_search.setVisibility(View.VISIBLE);
		iv_clear.setOnClickListener(this);
		
		historyListView = (ListView) findViewById(R.id.lv_history);
		// With empty history, historyItems stays null and the adapter is given null.
		if (!historyRaw.equals("")){
			historyItems = historyRaw.split(",");
		}
		historyAdapter = new ImageGridAdapter( this, historyItems);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new SearchRMap1HistoryClickListener(this));
		
		searchListView = (PullToRefreshListView) findViewById(R.id.lv_search);
		searchListView.setMode(cn.caltevel.pulltorefresh.library.Mode.PULL_FROM_END);	
		
		searchAdapter = new SearchResultAdapter(this);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new SearchRMap1ResultClickListener(this));
		
		searchListView.setOnRefreshListener(new SearchRMap1RefreshListener(this));
	
	}
	
	public void search(String key ,boolean append){
		com.a.a.a.j params = new com.a.a.a.j();
		params.a("keyword", key);
        params.a("page", page + "");
        params.a("target", target);
        // Page size is 15 when searching all types and 20 for one target type.
        if (target.equals("all"))
        	params.a("size", "15");
        else
        	params.a("size", "20");
        client.a(context, "http://service.example:8081/AppRestService/rest/SearchList", params, new SearchRMap1ResponseHandler( this, append , key));
	}
	
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_search){
			String content = searchInput.getText().toString().trim();
			// Trimmed first, so input made only of spaces counts as empty. A search from the
			// button always resets target to "all" and page to 1.
			if (content.equals("")){
				showToast(context,"请输入搜索内容!");
			}else{
				target = "all";
				keyword  = content;
				page = 1;
		    	im.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		    	showProgress("正在搜索中...");
				search(content ,false);
            }
		}else if (v.getId() == R.id.iv_clear){
			searchInput.setText("");
            searchInput.requestFocus();
			// Clearing empties the input, focuses it and switches back to the history list.
			toggleResults(false);
        } 
	}
	
	
	public void toggleResults(boolean search){
		if (search){
			historyListView.setVisibility(View.GONE);
	        if (!searchListView.isShown()){
	            searchListView.setVisibility(View.VISIBLE);
	        }
		}else{
			// keyword is reset here, so the shared state no longer refers to the last search.
			keyword = "";
			searchListView.setVisibility(View.GONE);
			historyListView.setVisibility(View.VISIBLE);
	        historyRaw = PreferenceUtils.getMapHistory(this);
	        // The adapter is updated only when the stored history is non-empty.
	        if (!historyRaw.equals("")){
	        	historyItems = historyRaw.split(",");
				historyAdapter.setPhotos(historyItems);
				historyAdapter.notifyDataSetChanged();
	        }
	        if (tipView != null)
                tipView.clearTip();
		}
	}
	
	/**
	 * 保存最近搜索历史
	 * @param content
	 */
	public void saveHistory(String content){
		if (context == null)
			return;
		String history = PreferenceUtils.getMapHistory(context);
		// split drops trailing empty strings, so a stored "a,b," yields ["a","b"], and an empty
		// history yields [""].
		String[] items = history.split(",");
		boolean savable = true;
		if (items !=null){
			for (int i = 0 ; i < items.length ; i++){
				if (items[i].equals(content)){
					savable = false;
					break;
				}
			}
		}
		// A term already in the history returns here without changing its place in the list.
		if (!savable)
			return;
		String up = content+','+ history;
		items = up.split(",");
		if (items == null)
			return;
		StringBuilder builder = new StringBuilder();
		int n = 0 ;
		while ( n < items.length){
			// Keeps at most five terms. Adding "f" to "a,b,c,d,e," gives "f,a,b,c,d,e," and stores
			// "f,a,b,c,d,"; adding "x" to an empty history stores "x,".
			if ((n < 5 )){
			builder.append(items[n]+',');
			}
			n ++;
		}
		up = builder.toString();
		PreferenceUtils.setMapHistory(context, up);
		
	}
	
	/**
	 * 清除历史记录
	 */
	public void clearHistory(){
		// Only the stored preference is emptied; the history list on screen changes only at the
		// next toggleResults.
		PreferenceUtils.setMapHistory(context, "");
	}
	
	@Override
	public void close(View view) {
		// The keyboard is hidden before the base class closes the screen.
		im.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		super.close(view);
	}
	
	@Override
	public void reLoad() {
    	// Repeats the last keyword from page 1 and replaces the results.
    	tipView.showMessage("正在搜索中...");
    	// target keeps its last value, so a retry repeats the same type filter as well.
    	page = 1;
        search(keyword , false);
	}
}
