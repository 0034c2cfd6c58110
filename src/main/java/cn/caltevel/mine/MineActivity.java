/*
 * Shows the signed-in user's profile page: nickname, avatar, three counts, a badge and a
 * new-message dot, plus rows that open other screens. Cached user data from preferences fills the
 * page at creation. Each onResume then requests fresh data through UserInfoEvent, and the reply
 * redraws the page through updateUserInfo. The account screen is opened for request 6; when it
 * returns 200, this screen passes 200 on to its own caller and closes.
 */
package cn.caltevel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.WebActivity;
import cn.caltevel.business.UserInfoEvent;
import cn.caltevel.download.DownloadMainActivity;
import cn.caltevel.entity.User;
import cn.caltevel.group.DynamicActivity;
import cn.caltevel.group.UserListActivity;
import cn.caltevel.setting.SDListActivity;
import cn.caltevel.setting.SettingAdviceActivity;
import cn.caltevel.setting.SystemSettingActivity;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.view.CircleImageView;
import cn.caltevel.view.OnIndexChangedListener;
import cn.caltevel.view.TopScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的页面
 */
public class MineActivity extends BaseActivity implements OnClickListener {
	CircleImageView avatar;
	TextView nickName;
	RelativeLayout downloadItem;
	ImageView badgeIcon;
	RelativeLayout systemSettingItem;
	RelativeLayout adviceItem;
	RelativeLayout myPointItem;
	RelativeLayout messageItem;
	RelativeLayout groupItem;
	RelativeLayout focusItem;
	RelativeLayout fansItem;
	RelativeLayout shipItem;
	RelativeLayout shareItem;
	RelativeLayout webItem;
	RelativeLayout sdItem;
	RelativeLayout userInfoItem;
	TextView dtNumText;
	TextView gzNumText;
	TextView fsNumText;
	TopScrollView scrollView;
	LinearLayout headerLayout;
	ImageView newMessageDot;
	boolean hasMessage = false;
	/**
	 * A shared ImageLoader instance, used to load the avatar.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	User user;
	OnIndexChangedListener scrollListener = new TabSelectListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		register = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// The current field value, false, is the default, so a missing extra leaves the
		// new-message dot hidden.
		hasMessage = getIntent().getBooleanExtra("hasMessage", hasMessage);
		initViews();
	}

	@Override
	protected void onResume() {
		// Asks for fresh user data each time the page comes to the front, including after
		// returning from other screens; the reply arrives in onEvent(UserInfoEvent).
		UserInfoEvent.getUserInfo(client, mContext);
		super.onResume();
	}

	private void initViews() {
		headerLayout = (LinearLayout) findViewById(R.id.header);
		scrollView = (TopScrollView) findViewById(R.id.scrollview);
		scrollView.setScrollListener(scrollListener);
		avatar = (CircleImageView) findViewById(R.id.avatar);
		avatar.setOnClickListener(this);
		nickName = (TextView) findViewById(R.id.nick_name);
		downloadItem = (RelativeLayout) findViewById(R.id.down_up_manager);
		badgeIcon = (ImageView) findViewById(R.id.badge);
		systemSettingItem = (RelativeLayout) findViewById(R.id.system_set);
		adviceItem = (RelativeLayout) findViewById(R.id.advice_show);
		myPointItem = (RelativeLayout) findViewById(R.id.my_pai);
		messageItem = (RelativeLayout) findViewById(R.id.message);
		groupItem = (RelativeLayout) findViewById(R.id.group);
		focusItem = (RelativeLayout) findViewById(R.id.focus);
		fansItem = (RelativeLayout) findViewById(R.id.fans);
		shipItem = (RelativeLayout) findViewById(R.id.my_ship);
		shareItem = (RelativeLayout) findViewById(R.id.mine_share);
		webItem = (RelativeLayout) findViewById(R.id.faq);
		sdItem = (RelativeLayout) findViewById(R.id.sd_main);
		userInfoItem = (RelativeLayout) findViewById(R.id.my_account);
		dtNumText = (TextView) findViewById(R.id.dt_num);
		gzNumText = (TextView) findViewById(R.id.gz_num);
		fsNumText = (TextView) findViewById(R.id.fs_num);
		newMessageDot = (ImageView) findViewById(R.id.new_message);
		// The dot stays hidden unless the extra asked for it; opening the message list later hides
		// it with GONE.
		if (hasMessage) {
			newMessageDot.setVisibility(View.VISIBLE);
		}
		downloadItem.setOnClickListener(this);
		systemSettingItem.setOnClickListener(this);
		adviceItem.setOnClickListener(this);
		myPointItem.setOnClickListener(this);
		messageItem.setOnClickListener(this);
		shipItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		webItem.setOnClickListener(this);
		sdItem.setOnClickListener(this);
		userInfoItem.setOnClickListener(this);
		// Draws cached data at once with the badge hidden, before the server reply requested in
		// onResume arrives.
		user = PreferenceUtils.getUser(mContext);
		updateUserInfo(user, false);
	}

	public void updateUserInfo(User user, boolean hasBadge) {
		// A null user leaves the previous name, avatar and counts on screen; only the badge is
		// still updated.
		if (user != null) {
			nickName.setText(user.getNickName());
			// The stored head image is a path appended to a fixed server host prefix to form the
			// full image address.
			imageLoader.displayImage(
					"http://admin.chartapp.example:8081" + user.getHeadimg(), // uri
					avatar, // imageView
					BaseApplication.imageOptions);// options
			// Concatenating with an empty string turns each count into text before it is shown.
			dtNumText.setText(user.getDtnum() + "");
			fsNumText.setText(user.getFsnum() + "");
			gzNumText.setText(user.getGznum() + "");
		}
		if (hasBadge) {
			badgeIcon.setVisibility(View.VISIBLE);
		} else {
			// 隐藏badge
			badgeIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// A shared intent for cases that only set a target class; cases that build their own
		// intent return early, so the call at the end is skipped.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.avatar:
		// The avatar and the account row both open UserInfoActivity with the current user, using
		// request code 6, which onActivityResult checks.
		case R.id.my_account:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, UserInfoActivity.class);
			intent1.putExtra("user", user);
			startActivityForResult(intent1, 6);
			return;
		case R.id.down_up_manager:
			intent.setClass(mContext, DownloadMainActivity.class);
			break;
		case R.id.system_set:
			intent.setClass(mContext, SystemSettingActivity.class);
			break;
		case R.id.advice_show:
			intent.setClass(mContext, SettingAdviceActivity.class);
			break;
		case R.id.my_pai:
			intent.setClass(mContext, MyPointActivity.class);
			break;
		case R.id.message:
			intent.setClass(mContext, MessageListActivity.class);
			// Opening the message list clears the new-message dot for the rest of this screen's
			// life.
			newMessageDot.setVisibility(View.GONE);
			break;
		case R.id.faq:
			intent.setClass(mContext, WebActivity.class);
			break;
		case R.id.mine_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"【水路通】让助航信息更及时，让船舶航行更安全。下载地址：http://www.chartapp.example/app/");
			// Sharing sends plain text with a subject and a download message through ACTION_SEND,
			// started in a new task.
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(shareIntent);
			return;
		case R.id.my_ship:
			intent.setClass(mContext, ShipListActivity.class);
			break;
		case R.id.sd_main:
			intent.setClass(mContext, SDListActivity.class);
			break;
		// An id with no case leaves the intent without a target; the try block below catches the
		// resulting exception and prints it.
		default:
			break;
		}
		// Any exception from startActivity is printed, and the click has no further effect.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens DynamicActivity with a url extra that points at the server's my-diary endpoint.
	 */
	public void groupClick(View v) {
		Intent intent = new Intent(mContext, DynamicActivity.class);
		intent.putExtra("url",
				"http://admin.chartapp.example:8081/AppRestService/diary/mydiary");
		startActivity(intent);
	}

	public void focusClick(View v) {
		Intent intent = new Intent(mContext, UserListActivity.class);
		// The gz extra set to true is the only difference from fansClick, which opens the same
		// UserListActivity without it.
		intent.putExtra("gz", true);
		startActivity(intent);
	}

	public void fansClick(View v) {
		startActivity(new Intent(mContext, UserListActivity.class));
	}

	public void onEvent(UserInfoEvent event) {
		if (event.success) {
			// The server's user replaces the cached one, and usermap decides whether the badge
			// shows; a failed request leaves the page as it is.
			user = event.appUser;
			updateUserInfo(user, event.usermap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When request 6 returns 200, this screen also closes and passes 200 to its caller.
		if (requestCode == 6 && resultCode == 200) {
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
