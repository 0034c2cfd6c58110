/*
 * Shows a paged feed of Diary entries loaded through DynamicListEvent.dynamicList, filtered by a
 * category type and an endpoint url. Results arrive in onEvent(DynamicListEvent) and are accepted
 * only when their url and type match the current ones. The refreshing flag makes loadData request
 * page 1 and makes the result handler clear the list first. Praise requests go out from
 * PraiseEvent2 and come back as PraiseEvent, which updates the diary's count. On the mydiary
 * endpoint, a long click offers deletion, and the result arrives as DelDiaryEvent. A category
 * overlay with a mask can be toggled from the filter layout.
 */
package cn.caltevel.group;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.R;
import cn.caltevel.adapter.DiaryAdapter;
import cn.caltevel.adapter.GroupTypeAdapter;
import cn.caltevel.adapter.PraiseEvent2;
import cn.caltevel.business.DelDiaryEvent;
import cn.caltevel.business.DynamicListEvent;
import cn.caltevel.business.NotificationEvent;
import cn.caltevel.business.PraiseEvent;
import cn.caltevel.entity.Diary;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态界面（朋友圈）
 *
 */
public class DynamicActivity extends EmojiToggleActivity implements View.OnClickListener, ReloadListener {
    PullToRefreshListView refreshListView;
    DiaryAdapter diaryListAdapter;
    View maskView;
    ListView listView;
    GroupTypeAdapter typeAdapter;
    ImageView backButton, filterIcon;
    LinearLayout filterLayout;
    /**
     * With these arguments, image loading keeps running during normal scrolling and pauses only
     * while the list is flung.
     */
    PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    TipView tipView;
    /**
     * Next page to request. It starts at 1 and goes up by one after each successful matching
     * result.
     */
    int page = 1;
    List<Diary> diaries = new ArrayList<Diary>();
    /**
     * Category sent with each request. It is 0 by default, -1 on the mydiary endpoint, or the
     * value returned by the category picker.
     */
    int type = 0;
    String[] dialogItems = new String[]{"删除动态"};
    String url;
    NotificationEvent event;
    /**
     * When true, loadData asks for page 1 and the result replaces the list instead of appending to
     * it.
     */
    public boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        register = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in12);
        initBaseViews();
        // The url extra must be present, because endsWith is called on it directly.
        url = getIntent().getStringExtra("url");
        // On the mydiary endpoint (any host) type becomes -1. That value is sent with requests and is
        // also what onEvent matches incoming results against.
        if (url.endsWith("/diary/mydiary")) {
            type = -1;
        }
        // May be absent. A null event is still handed to typeAdapter.setListeners.
        event = (NotificationEvent) getIntent().getSerializableExtra("event");
        if (null != event) {
            event.t0 = 0;
        }
        // Runs before initViews, which passes itemWidth to DiaryAdapter.
        computeItemWidth();
        initViews();
        // Called after initViews, so tipView and the adapter exist when the result arrives.
        loadData();
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new DynamicAddClickListener(this));
        filterLayout = (LinearLayout) findViewById(R.id.gap);
        filterLayout.setBackgroundResource(R.drawable.bg_list_item_common);
        int dip8 = DensityUtils.dipToPx(mContext, 8);
        int dip6 = DensityUtils.dipToPx(mContext, 6);
        filterLayout.setPadding(dip8, dip6, dip8, dip6);
        filterLayout.setClickable(true);
        filterLayout.setOnClickListener(this);
        filterIcon = (ImageView) findViewById(R.id.action_near);
        listView = (ListView) findViewById(R.id.listview);
        maskView = findViewById(R.id.mask);
        typeAdapter = new GroupTypeAdapter(mContext, R.layout.item_group_type);
        listView.setAdapter(typeAdapter);
        maskView.setOnTouchListener(new DynamicTouchListener(this));
        // Initial visibility of the overlay comes from PreferenceUtils.getFirstGroup. Any later
        // hide calls markFirstGroupSeen.
        setFilterVisible(PreferenceUtils.getFirstGroup(mContext));
        typeAdapter.setListeners(new DynamicTypeSelectListener(this), event);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshlistview);
        refreshListView.getRefreshableView().setRecyclerListener(new DynamicRecyclerListener(this));

        tv_title.setText("动态圈");
        // On the mydiary endpoint the back button and filter icon are hidden, and the filter
        // layout cannot be clicked. Long-click deletion is wired only here.
        if (url.endsWith("/diary/mydiary")) {
            backButton.setVisibility(View.GONE);
            filterIcon.setVisibility(View.GONE);
            filterLayout.setClickable(false);
            refreshListView.getRefreshableView().setOnItemLongClickListener(new DynamicItemLongClickListener(this));
        } else {
            backButton.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.VISIBLE);
        }

        // Pulling from the top refreshes the feed, and pulling from the bottom loads the next
        // page.
        refreshListView.setMode(Mode.BOTH);
        refreshListView.setOnRefreshListener(new DynamicPullListener(this));
        refreshListView.setOnPullEventListener(pullEventListener);

        refreshListView.getRefreshableView().setScrollingCacheEnabled(false);
        refreshListView.setOnScrollListener(scrollListener);
        refreshListView.setOnItemClickListener(new DynamicItemClickListener(this));
        // The adapter shares the diaries list, so every change to it below is followed by
        // notifyDataSetChanged.
        diaryListAdapter = new DiaryAdapter(mContext, diaries, itemWidth, null, 2, displayOptions);
        diaryListAdapter.setLinkClickListener(this);

        refreshListView.setAdapter(diaryListAdapter);
        tipView = (TipView) findViewById(R.id.tip_view);
        tipView.setRetry(this);
        tipView.showLoading();
    }

    /**
     * For example, after two successful loads page is 3, so loading more asks for page 3, while a
     * refresh asks for page 1.
     */
    final void loadData() {
        int pager = page;
        if (refreshing) {
            pager = 1;
        }
        DynamicListEvent.dynamicList(mContext, client, pager, type, url, null, null);
    }

    OnStateChangeListener<ListView> pullEventListener = new DynamicRefreshListener(this);

    public void onEvent(DynamicListEvent event) {
        // Results for another endpoint or an older type are ignored, so a response that arrives
        // after a category change is not mixed into the new list.
        if (url.equals(event.url) && event.type == type) {
            // Restores both pull directions, which reloadFromStart and showDeleteDialog narrow.
            refreshListView.setMode(Mode.BOTH);
            if (event.success) {
                List<Diary> ds = event.diarys;
                if (refreshing) {
                    diaries.clear();
                    // Set to 1 and then incremented, so after a refresh the next load-more asks
                    // for page 2.
                    page = 1;
                }
                page++;
                // page advances even when the page came back empty.
                if (ds != null && ds.size() > 0) {
                    diaries.addAll(ds);
                }
                if (diaries.size() == 0) {
                    tipView.showCustomError(null);
                } else {
                    tipView.clearTip();
                }
                diaryListAdapter.notifyDataSetChanged();
                // 记录刷新时间
                controlRefreshTime(true, null, DynamicActivity.class.getName() + type);
            } else {
                // A failed load passes true to showError when entries are already shown and false
                // when the list is empty.
                if (diaries.size() > 0) {
                    if (tipView != null) {
                        tipView.showError(event.error, true);
                    }
                } else {

                    if (tipView != null) {
                        tipView.showError(event.error, false);
                    }
                }
            }
            refreshComplete(refreshListView);
        }
    }

    public void onEvent(PraiseEvent2 event) {
        // Only sends the request; the count changes when the matching PraiseEvent arrives.
        PraiseEvent.praise(mContext, client, event.diary, null, event.action);
    }

    public void onEvent(PraiseEvent event) {
        if (event.success) {
            if (null != event.diary) {
                String action = event.type;
                boolean praise = false;
                int praisenum = event.diary.getPraisenum();
                int abs = 1;
                // Any type other than "+1" counts as removing the praise. For example, praisenum 5
                // becomes 6 with "+1" and 4 otherwise.
                if (action.equals("+1")) {
                    praise = true;
                    abs = 1;
                } else {
                    abs = -1;
                    praise = false;
                }

                toggleCurrentUser(event.diary.getDzlist(), praise);

                event.diary.setPraisenum(praisenum + abs);
                event.diary.setIspraise(praise);
                diaryListAdapter.notifyDataSetChanged();
            }
        } else {
            // toast error
            String res = event.res;
            // A server message in res is preferred over the generic error toast.
            if (res != null) {
                showToast(res);
            } else {
                ErrorToast.showError(event.error, true, mContext);
            }
        }
    }


    @Override
    public void reLoad() {
        // Makes the next result replace the list from page 1.
        refreshing = true;
        tipView.showLoading();
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v == filterLayout) {
            // Toggles the overlay based on whether the type list is currently shown.
            setFilterVisible(!listView.isShown());
        }
    }

    /**
     * Hides the overlay, allows only a pull from the top, and starts a refresh. The mode returns
     * to BOTH when a matching result arrives.
     */
    public void reloadFromStart() {
        client.a(mContext, true);
        setFilterVisible(false);
        refreshListView.setMode(Mode.PULL_FROM_START);
        refreshListView.setRefreshing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8 && resultCode == 200
                && data != null) {
            Diary diary = (Diary) data.getSerializableExtra("diary");
            int diaryPosition = data.getIntExtra("diaryPosition", -1);
            // The default of -1 or a position beyond the current list size leaves the list
            // unchanged.
            if (diaryPosition >= 0 && diaries.size() > diaryPosition) {
                diaries.set(diaryPosition, diary);
                diaryListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 16 && resultCode == 200
                && data != null) {
            // The new type defaults to 0 when missing. Results still in flight for the old type
            // are then dropped by the url and type check in onEvent.
            type = data.getIntExtra("type", 0);
            String typeName = data.getStringExtra("typename");
            tv_title.setText(typeName);
            reloadFromStart();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 长按删除
     * @param diary
     */
    public void showDeleteDialog(Diary diary) {
        // Pulling is disabled while the delete dialog is open.
        refreshListView.setMode(Mode.DISABLED);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setItems(dialogItems, new DynamicDeleteListener(this, diary)).create();
        dialog.setOnDismissListener(new DynamicDismissListener(this));
        dialog.show();
    }

    // 删除
    public void onEvent(DelDiaryEvent event) {
        finishProgress();
        if (event.success) {
            showToast("删除成功");
            // List.remove(Object) removes the first entry equal to event.diary and does nothing if
            // none matches.
            diaries.remove(event.diary);
            diaryListAdapter.notifyDataSetChanged();
            if (diaries.size() == 0) {
                tipView.showCustomError("暂无数据");
            }
        } else {
            // toast error
            String res = event.res;
            if (res != null) {
                showToast(res);
            } else {
                ErrorToast.showError(event.error, true, mContext);
            }
        }
    }

    public void setFilterVisible(boolean isVisible) {
        if (isVisible) {
            listView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            // The selected id is set before notifying, so the highlighted row matches the current
            // type.
            typeAdapter.setSelectedTypeId(type);
            typeAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            PreferenceUtils.markFirstGroupSeen(mContext);
        }
    }

}
