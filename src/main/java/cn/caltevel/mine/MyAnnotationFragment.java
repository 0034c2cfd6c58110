/*
 * Shows the user's own diaries in a paged pull-to-refresh list and handles praise and delete on
 * them. loadDiaries requests either pageNo or page 1 when fromRefresh is set. The reply comes back
 * to onEvent(DynamicListEvent), which replaces or appends to the shared diaries list that the
 * adapter displays. Package listener classes read and write these fields directly: PullListener
 * sets fromRefresh before each load, the long-click and dialog listeners drive deletion, and an
 * item click opens detail with request code 8, whose result replaces one row.
 */
package cn.caltevel.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.caltevel.BaseActivity;
import cn.caltevel.BaseFragment;
import cn.caltevel.PhoneActionActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.DiaryAdapter;
import cn.caltevel.adapter.PraiseEvent2;
import cn.caltevel.business.DelDiaryEvent;
import cn.caltevel.business.DynamicListEvent;
import cn.caltevel.business.PraiseEvent;
import cn.caltevel.entity.Diary;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyAnnotationFragment extends BaseFragment implements ReloadListener{
	/**
	 * When true, the next reply clears the list and restarts paging at page 1. When false, the
	 * reply is appended as page pageNo. PullListener and reLoad set this before loading.
	 */
	public boolean fromRefresh;
	PullToRefreshListView listView;
	DiaryAdapter adapter;
	TipView tipView;
	PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
	
	OnStateChangeListener<ListView> refreshListener = new RefreshListener(this);
	
	/**
	 * Next page to request. It rises by one after every successful reply, even an empty one.
	 */
	int pageNo = 1;
	/**
	 * Shared with the adapter. The list is only changed in place, never reassigned, and each
	 * change is followed by notifyDataSetChanged.
	 */
	List<Diary> diaries = new ArrayList<Diary>();
	String diaryUrl = "http://api.example:8081/AppRestService/diary/mybz";
	/**
	 * Delete dialog entries. DeleteDialogListener acts only on index 0.
	 */
	String[] menuItems = {"删除标注"};
	
	int pointType;
	public static MyAnnotationFragment newInstance(MyPointActivity activity,
			int pointType) {
		MyAnnotationFragment fragment = new MyAnnotationFragment();
		fragment.pointType = pointType;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		eventsEnabled= true;
		super.onCreate(savedInstanceState);
		computeItemWidth();
	}
	
	@SuppressLint("InflateParams") @Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_layout, null);
		initViews(view);
		// This first load runs while the tip view shows loading, and its result arrives through
		// onEvent(DynamicListEvent).
		loadDiaries();
		return view;
	}
	
	private void initViews(View view) {
		listView = (PullToRefreshListView)view.findViewById(R.id.pull_lv);
		listView.getRefreshableView().setOnItemLongClickListener(new ItemLongClickListener(this));
		// Pulling from either end is allowed. showDeleteDialog disables this temporarily, and
		// DialogDismissListener and each load reply restore it.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new PullListener(this));
		listView.setOnPullEventListener(refreshListener);
		listView.getRefreshableView().setScrollingCacheEnabled(false);
		
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		// The adapter is given the same diaries list that the event handlers change.
		adapter = new DiaryAdapter (context, diaries, itemWidth, null, 2, imageOptions);
		adapter.setLinkClickListener((PhoneActionActivity)getActivity());
		listView.setAdapter(adapter);
		
		tipView = (TipView)view.findViewById(R.id.tiptext);
		tipView.setRetry(this);
		tipView.showLoading();
	}
	
	final void loadDiaries() {
		// Example: with pageNo at 3 and fromRefresh false, page 3 is requested. If fromRefresh is
		// true, page 1 is requested and pageNo is left untouched until the reply arrives.
		int newPageNo = pageNo;
		if(fromRefresh)
			newPageNo = 1;
		DynamicListEvent.dynamicList(context, loader, newPageNo, -1, diaryUrl, null, null);
	}
	
	public void onEvent(DynamicListEvent event) {
		// Replies for any other url are ignored.
		if(diaryUrl.equals(event.url)) {
			listView.setMode(Mode.BOTH);
			if (event.success) {
				List<Diary> readedDiaries = event.diarys;
				
				// Trace: a refresh clears the list and sets pageNo to 1, then the increment makes
				// it 2, so the next pull from the end requests page 2.
				if (fromRefresh) {
					diaries.clear();
					pageNo = 1;
				}
				pageNo++;
				if (readedDiaries != null && readedDiaries.size() > 0)
					diaries.addAll(readedDiaries);
				// An empty list after the merge shows the custom error. Otherwise any earlier tip
				// is cleared.
				if(diaries.size() == 0)
					tipView.showCustomError(null);
				else
					tipView.clearTip();
				adapter.notifyDataSetChanged();
				// Stores the current time under this class name so RefreshListener can show it on
				// later pulls.
				updateRefreshTime(true,  null, MyAnnotationFragment.class.getName());
			} else {
				// hasData tells showError whether rows are already on screen.
				boolean hasData = diaries.size() > 0;
				if(tipView != null) {
					tipView.showError(event.error, hasData);
				}
			}
			// Runs after success and failure alike, so the refresh animation always ends.
			scheduleRefreshComplete(listView);
		}
	}
	
	public void onEvent(PraiseEvent2 event) {
		// Forwards the adapter's praise request to the network call, and the outcome returns as a
		// PraiseEvent.
		PraiseEvent.praise(context, loader, event.diary, null, event.action);
	}
	
	public void onEvent(PraiseEvent event) {
		if (event.success) {
			if(event.diary==null)
				return;
			String type = event.type;
			int oldCount = event.diary.getPraisenum();
			boolean addPraise = false;
			int offset;
			// Only "+1" adds a praise, and any other type removes one. Example: a count of 5
			// becomes 6 for "+1" and 4 otherwise.
			if(type.equals("+1")) {
				addPraise = true;
				offset = 1;
			}
			else {
				offset = -1;
				addPraise = false;
			}
			updateUserList(event.diary.getDzlist(), addPraise);
			event.diary.setPraisenum(oldCount + offset);
			event.diary.setIspraise(addPraise);
			adapter.notifyDataSetChanged();
		}
		else {
			// A server message is preferred. Without one, a generic error toast is shown for
			// event.error.
			String str = event.res;
			if (str != null) {
				BaseActivity.showToast(context, str);
			}
			else
				ErrorToast.showError(event.error, true, context);
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 8 comes from ItemClickListener, and only result code 200 carries an updated
		// diary.
		if(requestCode==8 && resultCode==200) {
			if(data!=null) {
				Diary diary = (Diary)data.getSerializableExtra("diary");
				int position = data.getIntExtra("diaryPosition", -1);
				// Guards against the -1 default and against positions that no longer exist after
				// the list changed.
				if(position >= 0 && diaries.size() > position) {
					diaries.set(position, diary);
					adapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * 更新刷新时间
	 * @param refresh
	 */
	@Override
	public void updateRefreshTime(boolean refresh, PullToRefreshBase<ListView> view, String className) {
		// When refresh is true, the formatted current time is saved under className and view is
		// not used, so onEvent passes null. When it is false, the saved text is read back into the
		// view's last-updated label.
		if(refresh) {
			String lastUpdatedTime = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            PreferenceUtils.setStringPref(context, className, lastUpdatedTime);
		}
		else {
			String lastUpdatedTime =  PreferenceUtils.getStringPref(context, className);
			view.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedTime);
		}
	}
	
	/**
     * 删除标注
     * @param event
     */
    public void onEvent(DelDiaryEvent event) {
    	if(event.success) {
    		BaseActivity.showToast(context, "删除成功");
    		// List.remove uses equals, so nothing is removed unless the event's diary matches an
    		// element.
    		diaries.remove(event.diary);
    		adapter.notifyDataSetChanged();
    		// The last deletion leaves an empty list, so the empty-data tip is shown.
    		if(diaries.size() == 0)
    			tipView.showCustomError("暂无数据");
    	}
    	else {
    		String str = event.res;
			if (str != null) {
				BaseActivity.showToast(context, str);
			}
			else
				ErrorToast.showError(event.error, true, context);
    	}
    }
	
	/**
	 * 删除弹出对话框
	 * @param diary
	 */
	public void showDeleteDialog(Diary diary) {
		// Pulling is disabled while the dialog is open, and DialogDismissListener turns it back on
		// when the dialog closes.
		listView.setMode(Mode.DISABLED);
		DialogInterface.OnClickListener listener = new DeleteDialogListener(this, diary);
		AlertDialog dlg =new AlertDialog.Builder(context).setItems(menuItems, listener).create();
		dlg.setOnDismissListener(new DialogDismissListener(this));
		dlg.show();
	}
	
	/**
	 * 刷新结束线程
	 * @param refreshView
	 */
	@Override
	public void scheduleRefreshComplete(
			PullToRefreshBase<ListView> refreshView) {
		// The Handler binds to the calling thread's looper, and the 100 ms delay lets the list
		// settle before onRefreshComplete.
		new Handler().postDelayed(new DelayedFinishRunnable(this, refreshView), 100);
	}
	
    /**
	 * 重新加载
	 */
	@Override
	public void reLoad() {
		// Retry from the tip view reloads from page 1 and replaces whatever the list held.
		this.fromRefresh = true;
		tipView.showLoading();
		loadDiaries();
	}
}
