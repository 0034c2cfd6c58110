/*
 * Binds User objects to item_user_list rows with avatar, nickname and a follow button. The
 * button's label and action code come from the two flags and the row user. otherUser wins first:
 * isIsgz gives 4, otherwise 5. Next, following gives 1. Otherwise isMutual gives 2, else 3. The
 * logged-in user is read from PreferenceUtils on every bind; with no one logged in, or on the
 * user's own row, the button is hidden.
 */
package cn.caltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseApplication;
import cn.caltevel.R;
import cn.caltevel.entity.User;
import cn.caltevel.utils.PreferenceUtils;
import cn.caltevel.utils.ViewFinder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Fans or follows with a follow button whose tap posts FollowActionEvent (actions 1-5, see
 * FollowActionEvent). following: the follows list; otherUser: the list of another user.
 */
public class UserListAdapter extends BaseAdapter {
	Context context;
	List<User> users;
	boolean following, otherUser;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public UserListAdapter(Context context, List<User> users, boolean following, boolean otherUser) {
		this.context = context;
		this.users = users;
		this.following = following;
		this.otherUser = otherUser;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_user_list, null);
		}
		User u = users.get(position);
		ImageView avatar = ViewFinder.findViewCached(convertView, R.id.iv_user_avatar);
		// The avatar options show the header drawable while loading, on failure and for an empty
		// uri.
		imageLoader.displayImage("http://media.example:8081" + u.getHeadimg(), avatar, BaseApplication.avatarOptions);
		TextView name = ViewFinder.findViewCached(convertView, R.id.tv_user_name);
		name.setText(u.getNickName());
		TextView button = ViewFinder.findViewCached(convertView, R.id.tv_user_action);
		// Read on every bind, so rows follow a login or logout after the next
		// notifyDataSetChanged.
		User me = PreferenceUtils.getUser(context);
		int action;
		if (otherUser) {
			action = u.isIsgz() ? 4 : 5;
		} else if (following) {
			action = 1;
		} else {
			action = u.isMutual() ? 2 : 3;
		}
		// Action 2 shows 互相关注, actions 3 and 5 show 关注, and actions 1 and 4 show 取消关注.
		button.setText(action == 2 ? "互相关注" : action == 3 || action == 5 ? "关注" : "取消关注");
		// When me is null the id comparison is skipped by short-circuit, so a logged-out state
		// does not throw here.
		button.setVisibility(me == null || u.getId().equals(me.getId()) ? View.GONE : View.VISIBLE);
		// Without a logged-in user no listener is attached; the button is hidden in that case
		// anyway.
		if (me != null) {
			button.setOnClickListener(new FollowActionClickListener(new FollowActionEvent(action, me.getId(), u.getId(), position)));
		}
		return convertView;
	}
}
