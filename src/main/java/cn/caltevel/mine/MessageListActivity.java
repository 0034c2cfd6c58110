/*
 * Lists the users the current user has conversations with, loaded by MessageListEvent into the
 * users list behind UserAdapter. Pull-to-refresh and the TipView retry both reload it through
 * loadMessageList. A long press leads to showDeleteDialog, whose single item passes the chosen
 * user to DeleteMessageClickListener. The server's reply in onEvent(DelMessageEvent) then removes
 * that user from the list.
 */
package cn.caltevel.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.business.DelMessageEvent;
import cn.caltevel.business.MessageListEvent;
import cn.caltevel.entity.User;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.adapter.UserAdapter;
import cn.caltevel.utils.ErrorToast;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements ReloadListener {
	PullToRefreshListView messageList;
	TipView tipView;
	UserAdapter adapter;
	List<User> users = new ArrayList<User>();
	/**
	 * The dialog's only entry, "delete conversation".
	 */
	String[] menuItems = { "删除对话" };
	OnStateChangeListener<ListView> pullEventListener = new MessageListRefreshListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initViews();
		loadMessageList();
	}

	final void loadMessageList() {
		MessageListEvent.userMessageList(mContext, client);
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("用户列表");
		messageList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list1);
		messageList.setMode(Mode.PULL_FROM_START);
		messageList
				.setOnRefreshListener(new MessageListLoadMoreListener(this));
		messageList.setOnPullEventListener(pullEventListener);
		adapter = new UserAdapter(mContext, users);
		messageList.setAdapter(adapter);
		ListView lv = messageList.getRefreshableView();
		lv.setOnItemLongClickListener(new MessageListLongClickListener(this));
		messageList.setOnItemClickListener(new MessageListItemClickListener(
				this));
		tipView = (TipView) findViewById(R.id.tipView);
		tipView.setRetry(this);
		tipView.showLoading();
	}

	public void onEvent(MessageListEvent event) {
		if (event.success) {
			// A successful load replaces the list in place, so the adapter keeps the same list
			// object and entries are not duplicated.
			users.clear();
			List<User> user = event.users;
			if (user != null) {
				this.users.addAll(user);
			}
			if (this.users.size() == 0) {
				tipView.showCustomError(null);
			} else {
				tipView.clearTip();
			}
			adapter.notifyDataSetChanged();
			controlRefreshTime(true, null, MessageListActivity.class.getName());
		} else {
			// hasCache tells the TipView whether rows are still visible behind the error.
			boolean hasCache = users.size() > 0 ? true : false;
			if (tipView != null) {
				tipView.showError(event.error, hasCache);
			}
		}
		// Runs on success and failure alike so the pull indicator always stops.
		refreshComplete(messageList);
	}

	public void showDeleteDialog(final User user) {
		// Pulling is disabled before the dialog appears; the dialog's dismiss listener receives
		// this activity.
		messageList.setMode(Mode.DISABLED);
		AlertDialog dialog = new AlertDialog.Builder(mContext).setItems(
				menuItems, new DeleteMessageClickListener(this, user)).create();
		dialog.setOnDismissListener(new MessageListDismissListener(this));
		dialog.show();
	}

	public void onEvent(DelMessageEvent event) {
		finishProgress();
		if (event.success) {
			showToast("删除成功");
			// List.remove(Object) relies on equals, so if event.touser matches no entry, nothing
			// is removed.
			users.remove(event.touser);
			adapter.notifyDataSetChanged();
			// Deleting the last conversation shows the "no data" message instead of an empty list.
			if (users.size() == 0) {
				tipView.showCustomError("暂无数据");
			}
		} else {
			// Failures appear as toasts: the server message if there is one, otherwise the error
			// through ErrorToast.
			String result = event.res;
			if (result != null) {
				showToast(result);
			} else {
				ErrorToast.showError(event.error, true, mContext);
			}
		}
	}

	@Override
	public void reLoad() {
		tipView.showLoading();
		loadMessageList();
	}
}
