/*
 * Shows a paged, pull-to-refresh list of diaries for one group, with ordering by time or
 * popularity, praise toggling and deletion. requestData asks for a page through DynamicListEvent,
 * and the matching onEvent merges the result, moves page on and shows a tip when nothing is
 * listed. The refreshing flag, set by pulls and by reLoad, decides whether a request asks for page
 * 1 and whether the result replaces the list. A reload and the delete dialog narrow the list's
 * pull mode, and later handlers set BOTH again.
 */
package cn.caltevel.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.DensityUtils;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment implements View.OnClickListener, ReloadListener {
    /**
     * List endpoint: set in onCreate, checked by initViews to choose the view mode, and compared
     * with each DynamicListEvent.
     */
    String url;
    int type;
    PullToRefreshListView listView;
    TipView tipView;
    TextView titleText;
    LinearLayout sortLayout, sortMenu;
    ImageView publishButton, sortIcon;
    /**
     * Pauses image loading only while the list flings, not during ordinary scrolling.
     */
    PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    DiaryAdapter adapter;
    Context context2;
    /**
     * True when the next result should replace the list instead of being appended; arriving
     * results do not clear it.
     */
    public boolean refreshing;
    // next page to request, starting at 1
    int page = 1;
    /**
     * Items given to the adapter; each change to them is followed by notifyDataSetChanged.
     */
    List<Diary> diaries = new ArrayList<Diary>();
    String[] deleteItems = new String[]{"删除动态"};
    String orderBy;
    TextView hotText, timeText;
    /**
     * Whether the last PraiseEvent2 was for this group; null until one arrives.
     */
    Boolean praiseMatched;

    /**
     * The group id goes into both the field and the arguments, so onCreate can read it back from
     * the arguments when the framework recreates the fragment.
     */
    public static DynamicFragment newInstance(Context context, int groupId) {
        DynamicFragment fragment = new DynamicFragment();
        fragment.type = groupId;
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        fragment.setArguments(args);
        fragment.context2 = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        eventsEnabled = true;
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("groupId", type);
        }
        computeItemWidth();
        url = "http://api.host.example:8081/AppRestService/diary/alldiary";
        orderBy = "time";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_my_diary_fragment, null);
        initViews(view);
        requestData();
        return view;
    }

    private void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.title);
        publishButton = (ImageView) view.findViewById(R.id.publish);
        publishButton.setOnClickListener(new PublishClickListener2(this));

        sortLayout = (LinearLayout) view.findViewById(R.id.sort);
        sortLayout.setBackgroundResource(R.drawable.filter_bg_selector);
        int padding8 = DensityUtils.dipToPx(context, 8.0F);
        int paddingV6 = DensityUtils.dipToPx(context, 6.0F);
        sortLayout.setPadding(padding8, paddingV6, padding8, paddingV6);
        sortLayout.setClickable(true);
        sortLayout.setOnClickListener(this);
        sortIcon = (ImageView) view.findViewById(R.id.sort_icon);
        sortMenu = (LinearLayout) view.findViewById(R.id.menu);
        sortMenu.setOnTouchListener(new FragmentTouchListener(this));
        hotText = (TextView) view.findViewById(R.id.hot);
        timeText = (TextView) view.findViewById(R.id.time);
        hotText.setOnClickListener(this);
        timeText.setOnClickListener(this);

        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        ((ListView) listView.getRefreshableView()).setRecyclerListener(new FragmentRecyclerListener(this));

        titleText.setText("动态圈");
        // With the own-diary endpoint, publishing and sorting are turned off and a long press
        // offers deletion; otherwise both controls show.
        if (url.equals("http://api.host.example:8081/AppRestService/diary/mydiary")) {
            publishButton.setVisibility(View.GONE);
            sortIcon.setVisibility(View.GONE);
            sortLayout.setClickable(false);
            ((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new FragmentItemLongClickListener(this));
        } else {
            publishButton.setVisibility(View.VISIBLE);
            sortIcon.setVisibility(View.VISIBLE);
        }
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new FragmentPullListener(this));
        // refreshListener is set by a field initializer, so it already holds its listener here
        // even though it is declared further down.
        listView.setOnPullEventListener(refreshListener);
        ((ListView) listView.getRefreshableView()).setScrollingCacheEnabled(false);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new FragmentItemClickListener(this));
        adapter = new DiaryAdapter(context, diaries, itemWidth, null, 2, imageOptions);
        adapter.setLinkClickListener((PhoneActionActivity) getActivity());
        listView.setAdapter(adapter);
        adapter.setGroupId(type);
        tipView = (TipView) view.findViewById(R.id.tip);
        tipView.setRetry(this);
        tipView.showLoading();
    }

    OnStateChangeListener<ListView> refreshListener = new FragmentRefreshListener(this);

    final void requestData() {
        // A refresh asks for page 1; page itself is reset only when the result arrives.
        int currentPage = page;
        if (refreshing) {
            currentPage = 1;
        }
        // Example: after two loaded pages page is 3, so a pull from the end asks for 3 while a
        // refresh asks for 1.
        DynamicListEvent.dynamicList(context, loader, currentPage, type, url, null, orderBy);
    }

    /**
     * Only events whose url and type equal this fragment's are handled.
     */
    public void onEvent(DynamicListEvent event) {
        if (url.equals(event.url) && event.type == type) {
            listView.setMode(Mode.BOTH);
            if (event.success) {
                List<Diary> diarys = event.diarys;
                // A refresh result replaces the list and restarts paging, so after the increment
                // below page is 2.
                if (refreshing) {
                    diaries.clear();
                    page = 1;
                }
                // page advances on every success, even when the result is empty.
                page++;
                if (diarys != null && diarys.size() > 0) {
                    diaries.addAll(diarys);
                }

                if (diaries.size() == 0) {
                    tipView.showCustomError(null);
                } else {
                    tipView.clearTip();
                }
                adapter.notifyDataSetChanged();
                // Stamps the refresh time under DynamicActivity's class name, the key
                // FragmentRefreshListener also uses.
                updateRefreshTime(true, null, DynamicActivity.class.getName());
            } else {
                // The second argument to showError is true only when diaries already holds items.
                boolean lastReachedEnd = diaries.size() > 0;
                if (tipView != null)
                    tipView.showError(event.error, lastReachedEnd);
            }
            // Runs for success and failure alike, so every matching result schedules the end of
            // the pull.
            scheduleRefreshComplete(listView);
        }
    }

    public void onEvent(PraiseEvent2 event) {
        // Stored so that onEvent(PraiseEvent) applies results only after a PraiseEvent2 for this
        // group; Boolean.TRUE.equals there also covers null.
        praiseMatched = event.groupId == type;
        if (praiseMatched) {
            PraiseEvent.praise(context, loader, event.diary, null, event.action);
        }
    }

    public void onEvent(PraiseEvent event) {
        if (event.success) {
            if (event.diary != null && Boolean.TRUE.equals(praiseMatched)) {
                // This local type holds the action string and hides the int field of the same
                // name.
                String type = event.type;
                int pn = event.diary.getPraisenum();
                // Only "+1" counts as adding: praisenum 5 becomes 6 and ispraise true, while any
                // other action gives 4 and false.
                boolean add = type.equals("+1");
                int v = add ? 1 : -1;
                updateUserList(event.diary.getDzlist(), add);
                event.diary.setPraisenum(pn + v);
                event.diary.setIspraise(add);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Failures are shown whatever praiseMatched is; a non-null res is shown as it is,
            // otherwise the error goes to ErrorToast.
            String res = event.res;
            if (res != null) {
                showToast(res);
            } else {
                ErrorToast.showError(event.error, true, context);
            }
        }
    }

    @Override
    public void reLoad() {
        refreshing = true;
        tipView.showLoading();
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v == hotText) {
            orderBy = "hot";
            reloadList();
        } else if (v == timeText) {
            orderBy = "time";
            reloadList();
        } else if (v == sortLayout) {
            if (sortMenu.isShown()) {
                sortMenu.setVisibility(View.GONE);
            } else {
                sortMenu.setVisibility(View.VISIBLE);
                timeText.setSelected(orderBy.equals("time"));
                hotText.setSelected(orderBy.equals("hot"));
            }
        }
    }

    public void reloadList() {
        sortMenu.setVisibility(View.GONE);
        // The mode is limited to PULL_FROM_START before setRefreshing(). The next DynamicListEvent for this
        // url sets BOTH again.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setRefreshing();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 8 comes from FragmentItemClickListener and code 16 from PublishClickListener2; any
        // other code only reaches super.
        if (requestCode == 8) {
            if (resultCode == 200) {//从评论列表返回
                if (data != null) {
                    Diary diary = (Diary) data.getSerializableExtra("diary");
                    int diaryPosition = data.getIntExtra("diaryPosition", -1);
                    // A missing diaryPosition defaults to -1 and fails this check, as does an
                    // index past the end, e.g. 5 with 5 items.
                    if (diaryPosition >= 0 && diaries.size() > diaryPosition) {
                        diaries.set(diaryPosition, diary);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 16) {
            if (resultCode == 200) {
                reloadList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showDeleteDialog(Diary diary) {
        // Pulling stays off while the dialog is up; FragmentDismissListener sets BOTH again.
        listView.setMode(Mode.DISABLED);
        AlertDialog alertDialog = new AlertDialog.Builder(context
        ).setItems(deleteItems, new FragmentDeleteListener(this, diary)
        ).create();
        alertDialog.setOnDismissListener(new FragmentDismissListener(this));
        alertDialog.show();
    }

    /**
     * Not filtered by url or type, so every fragment that receives the event removes the diary.
     */
    public void onEvent(DelDiaryEvent event) {
        if (event.success) {
            showToast("删除成功");
            // List.remove(Object) drops the first element equal to event.diary, and nothing if no
            // element is equal.
            diaries.remove(event.diary);
            adapter.notifyDataSetChanged();
            if (diaries.size() == 0) {
                tipView.showCustomError("暂无数据");
            }
        } else {
            String res = event.res;
            if (res != null) {
                showToast(res);
            } else {
                ErrorToast.showError(event.error, true, context);
            }
        }
    }
}
