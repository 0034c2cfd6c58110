/*
 * Shows a paged list of users, either followed or following as set by the "gz" extra, for the
 * profile given by the "td" and "tdid" extras. Pages come from UserListEvent into the shared users
 * list that UserListAdapter draws. A follow action from a row arrives as FollowActionEvent, which
 * shows a progress dialog and calls UserfsgzEvent.setfsgz. The action is stored in the action
 * field so that onEvent(UserfsgzEvent) can apply the right change to the user at the reported
 * position.
 */
package cn.caltevel.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.FollowActionEvent;
import cn.caltevel.adapter.UserListAdapter;
import cn.caltevel.business.UserListEvent;
import cn.caltevel.business.UserfsgzEvent;
import cn.caltevel.entity.User;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注好友
 */
public class UserListActivity extends BaseActivity implements ReloadListener {
    /**
     * 提示
     **/
    TipView tipView;
    /**
     * pullToRefresh
     **/
    PullToRefreshListView listView;
    /**
     * 适配器
     **/
    UserListAdapter adapter;
    /**
     * Next page to request. After each successful load it becomes one more than the page loaded.
     */
    int page = 1;
    List<User> users = new ArrayList<User>();
    /**
     * When false, loadUsers asks for page 1 and a successful result replaces the list; when true,
     * the current page is asked for and its users are added.
     */
    boolean isRefresh = false;
    /**
     * 关注/粉丝
     */
    boolean isFollowingList = false;
    /**
     * Read from the "td" extra. True selects the titles prefixed with ta的, and the flag is passed
     * to the adapter and to each request.
     */
    boolean isOwnProfile = false;
    String targetUserId = "";

    /**
     * The last follow action sent; the result handler reads it to decide what the result means.
     */
    int action;

    OnStateChangeListener<ListView> pullEventListener;

    public UserListActivity() {
        pullEventListener = new UserRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        register = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        Intent intent = getIntent();
        isOwnProfile = intent.getBooleanExtra("td", isOwnProfile);
        isFollowingList = intent.getBooleanExtra("gz", isFollowingList);
        targetUserId = intent.getStringExtra("tdid");

        initViews();
        loadUsers();
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The two flags choose one of four titles.
        if (isFollowingList) {
            if (isOwnProfile) {
                tv_title.setText("ta的关注");
            } else {
                tv_title.setText("关注");
            }
        } else {
            if (isOwnProfile) {
                tv_title.setText("ta的粉丝");
            } else {
                tv_title.setText("粉丝");
            }
        }
        tipView = (TipView) findViewById(R.id.tipView);
        tipView.setRetry(this);
        tipView.showLoading();

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pulling works at both ends; UserLoadListener handles the refresh callbacks.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new UserLoadListener(this));
        listView.setOnPullEventListener(pullEventListener);

        adapter = new UserListAdapter(mContext, users, isFollowingList,
                isOwnProfile);
        listView.setAdapter(adapter);

    }

    /**
     * 获取用户列表
     */
    public void loadUsers() {
        int pageToLoad = page;
        if (!isRefresh) {
            pageToLoad = 1;
        }
        UserListEvent.getUserList(client, mContext, pageToLoad,
                isFollowingList, isOwnProfile, targetUserId);
    }

    @SuppressWarnings("unused")
    public void onEvent(UserListEvent event) {
        if (event.success) {
            // On a first load or reload, page becomes 1 and then 2, so the next appending load
            // asks for page 2.
            if (!isRefresh) {
                users.clear();
                page = 1;
            }
            page = page + 1;
            List<User> data = event.users;

            if (data != null && data.size() > 0) {
                users.addAll(data);
                tipView.clearTip();
            } else if (!isRefresh) {
                tipView.showCustomError("暂无数据");
            }
            adapter.notifyDataSetChanged();
            controlRefreshTime(true, null,
                    UserListActivity.class.getName());
        } else {
            boolean hasItems = users.size() > 0;
            if (tipView != null) {
                tipView.showError(event.error,
                        hasItems);
            }
        }
        this.refreshComplete(listView);
    }

    @SuppressWarnings("unused")
    public void onEvent(FollowActionEvent event) {
        action = event.action;
        // Actions 1, 2 and 4 remove a follow and get the deleting message; any other action gets
        // the adding message.
        if (action == 1 || action == 2 || action == 4) {
            pd.show();
            pd.setMessage("正在删除好友...");
        } else {
            pd.show();
            pd.setMessage("正在添加好友...");
        }
        UserfsgzEvent.setfsgz(client, mContext, action, event.userId, event.targetId,
                event.position);
    }

    @SuppressWarnings("unused")
    public void onEvent(UserfsgzEvent event) {
        if (pd != null) {
            pd.dismiss();
        }
        if (event.success) {
            // Only action 1 removes the row, and an empty list then shows a tip. Actions 2 to 5
            // change the user's flags in place, and any other action changes nothing before the
            // redraw.
            if (action == 1) {// 取消关注:删除用户
                users.remove(event.position);
                if (users.size() == 0) {
                    tipView.showCustomError("暂无关注好友");
                }
            } else if (action == 2) {// 互粉->关注
                users.get(event.position).setMutual(false);
            } else if (action == 3) {// 关注->互粉
                users.get(event.position).setMutual(true);
            } else if (action == 4) {// 取消关注
                users.get(event.position).setIsgz(false);
            } else if (action == 5) {// 关注
                users.get(event.position).setIsgz(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The failure toast is chosen by the same grouping of actions as the progress message.
            if (action == 1 || action == 2 || action == 4) {
                showToast("删除好友失败！");
            } else {
                showToast("添加好友失败！");
            }
        }
    }

    @Override
    public void reLoad() {
        // isRefresh is left as it is, so the retry uses the current load mode.
        tipView.showLoading();
        loadUsers();
    }

}
