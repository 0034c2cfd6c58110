/*
 * Shows one conversation with the user whose id, icon and name arrive as intent extras, and lets
 * the current user send them new messages. MessageDetailEvent loads the whole conversation, which
 * replaces the shared messages list behind MessageAdapter; pull-to-refresh and the TipView retry
 * both call loadMessages again. A send goes through SendMessageEvent. Only after the server
 * confirms it is a local copy appended, stamped with the device time, and the list scrolled to it.
 */
package cn.caltevel.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.adapter.MessageAdapter;
import cn.caltevel.business.MessageDetailEvent;
import cn.caltevel.business.SendMessageEvent;
import cn.caltevel.entity.Msgs;
import cn.caltevel.entity.User;
import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ReloadListener;
import cn.caltevel.utils.TipView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息详情
 */
@SuppressLint("SimpleDateFormat")
public class MessageDetailActivity extends BaseActivity implements
		OnClickListener, ReloadListener {
	PullToRefreshListView messageList;
	TipView tipView;
	EditText inputEdit;
	TextView sendButton;
	MessageAdapter adapter;
	/**
	 * A single list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same object.
	 */
	List<Msgs> messages = new ArrayList<Msgs>();
	String myHeadImg = "";
	String otherUserId = "";
	String otherIcon = "";
	String otherName = "";
	/**
	 * Text of the message being sent, saved at click time and reused in onEvent(SendMessageEvent)
	 * to build the local copy.
	 */
	String content = "";
	OnStateChangeListener<ListView> pullEventListener = new MessageDetailRefreshListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetail);
		otherUserId = getIntent().getStringExtra("ouserid");
		otherIcon = getIntent().getStringExtra("othericon");
		otherName = getIntent().getStringExtra("othername");
		initViews();
		loadMessages();
	}

	final void loadMessages() {
		MessageDetailEvent.userMessageDetail(mContext, client, otherUserId);
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(otherName);
		sendButton = (TextView) findViewById(R.id.sendbutton);
		messageList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list1);
		inputEdit = (EditText) findViewById(R.id.userInput);
		messageList.setMode(Mode.PULL_FROM_START);
		ListView lv = messageList.getRefreshableView();
		// Always-scroll transcript mode keeps the list pinned to the newest message when items are
		// added at the bottom.
		lv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		messageList
				.setOnRefreshListener(new MessageDetailLoadMoreListener(this));
		messageList.setOnPullEventListener(pullEventListener);
		// The current user's avatar comes from the stored user; without one, the adapter gets the
		// empty-string default.
		User user = PreferenceUtils.getUser(mContext);
		if (user != null) {
			myHeadImg = user.getHeadimg();
		}
		adapter = new MessageAdapter(mContext, messages, myHeadImg, otherIcon);
		messageList.setAdapter(adapter);
		tipView = (TipView) findViewById(R.id.tipView);
		tipView.setRetry(this);
		tipView.showLoading();
		sendButton.setOnClickListener(this);
	}

	public void onEvent(MessageDetailEvent event) {
		if (event.success) {
			// A successful load replaces the whole list rather than merging, so pulling again
			// never duplicates messages.
			messages.clear();
			List<Msgs> msgs = event.msgs;
			if (msgs != null) {
				messages.addAll(msgs);
			}
			if (messages.size() == 0) {
				tipView.showCustomError(null);
			} else {
				tipView.clearTip();
			}
			adapter.notifyDataSetChanged();
			// Records the refresh time, using this class's name as the key.
			controlRefreshTime(true, null, MessageDetailActivity.class
					.getName());
		} else {
			// hasCache tells the TipView whether messages are still on screen behind the error.
			boolean hasCache = messages.size() > 0 ? true : false;
			if (tipView != null) {
				tipView.showError(event.error, hasCache);
			}
		}
		// Called on both success and failure so the pull-to-refresh indicator always stops.
		refreshComplete(messageList);
	}

	private void sendMessage() {
		SendMessageEvent.sendmessage(mContext, client, otherUserId, content);
	}

	public void onEvent(SendMessageEvent event) {
		if (event.success) {
			Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
			Msgs msg = new Msgs();
			Date currentTime = new Date();
			// The local copy is stamped with the device time in yyyy-MM-dd HH:mm:ss form, not with
			// a server time.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String dateString = formatter.format(currentTime);
			msg.setTime(dateString);
			// Marks the message as sent by the current user.
			msg.setMe(true);
			msg.setContend(content);
			inputEdit.setText("");
			if (msg != null) {
				messages.add(msg);
			}
			if (messages.size() == 0) {
				tipView.showCustomError(null);
			} else {
				tipView.clearTip();
			}
			adapter.notifyDataSetChanged();
			ListView lv = messageList.getRefreshableView();
			// Jumps to the last row, which is the message just appended.
			lv.setSelection(messages.size() - 1);
		} else {
			boolean hasCache = messages.size() > 0 ? true : false;
			if (tipView != null) {
				tipView.showError(event.error, hasCache);
			}
		}
	}

	@Override
	public void reLoad() {
		tipView.showLoading();
		loadMessages();
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			String inputed = inputEdit.getText().toString();
			// Only a completely empty field is rejected; text made only of spaces is still sent.
			if (inputed.equals("")) {
				Toast.makeText(mContext, "请输入消息内容", Toast.LENGTH_SHORT).show();
			} else {
				content = inputed;
				sendMessage();
			}
		}
	}

}
