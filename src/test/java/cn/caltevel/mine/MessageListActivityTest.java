/*
 * Seeds a message so the current user has one conversation. It checks that the conversation list
 * shows the sender and the latest text, and that a pull reloads newer text. A tap must open the
 * detail screen with the partner's id and name. A long-press menu must delete the conversation
 * both on screen and on the server.
 */
package cn.caltevel.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.User;

/** Conversations: listed, reloaded by a pull, opened, and deleted by a long press. */
public class MessageListActivityTest extends JobTest {

	private static String rowText(ListView list, int id) {
		// Child 1 is the first conversation; child 0 is the list header.
		return ((TextView) list.getChildAt(1).findViewById(id)).getText().toString();
	}

	@Test
	public void listsReloadsOpensAndDeletes() throws Exception {
		User other = loggedIn("发信人");
		User me = loggedIn("收信人");
		call("msg/sendmsg", "sendid", other.getId(), "toid", me.getId(), "contend", "明早八点开船");
		final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		final ListView list = activity.messageList.getRefreshableView();
		until("conversations", () -> list.getChildCount() > 1);
		assertEquals("发信人", rowText(list, R.id.my_mess_nickName));
		assertEquals("明早八点开船", rowText(list, R.id.my_mess_contend));

		call("msg/sendmsg", "sendid", other.getId(), "toid", me.getId(), "contend", "改到九点");
		// setRefreshing triggers the same reload as a user's pull, so the row must change to the
		// second message's text.
		activity.messageList.setRefreshing();
		until("reloaded", () -> "改到九点".equals(rowText(list, R.id.my_mess_contend)));

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(other.getId(), open.getStringExtra("ouserid"));
		assertEquals("发信人", open.getStringExtra("othername"));

		// The listener is called directly with position 1, the first conversation.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		// Item 0 of the long-press menu deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, activity.adapter.getCount());
		// The server no longer lists any conversation partner for this user.
		assertEquals(0, new JSONObject(call("msg/usermsglist", "myuserid", me.getId())).getJSONArray("users").length());
	}
}
