/*
 * Seeds one message from another user to the current user, then opens the conversation screen with
 * the other user's id and name. It checks the seeded message in the first row after the header and
 * the toast for sending nothing. A sent message must be appended as the current user's own, clear
 * the input, and be stored on the server after the seeded one.
 */
package cn.caltevel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.entity.User;

/** A conversation: its messages, an empty message refused, a sent one shown and stored. */
public class MessageDetailActivityTest extends JobTest {

	@Test
	public void showsRefusesEmptyAndSends() throws Exception {
		User other = loggedIn("船东丁");
		// The screen acts as the user logged in last, so the reply below counts as this user's
		// own.
		User me = loggedIn("船员戊");
		call("msg/sendmsg", "sendid", other.getId(), "toid", me.getId(), "contend", "货装好了吗");
		Intent intent = new Intent().putExtra("ouserid", other.getId()).putExtra("othericon", "")
				.putExtra("othername", "船东丁");
		final MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		final ListView list = activity.messageList.getRefreshableView();
		until("messages", () -> list.getChildCount() > 1);
		assertEquals("船东丁", activity.tv_title.getText().toString());
		assertEquals("货装好了吗", ((TextView) list.getChildAt(1).findViewById(R.id.chat_lv_contend)).getText().toString());

		// The input is still empty here, so the send is refused and nothing is added, as the later
		// count of 2 shows.
		activity.sendButton.performClick();
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());

		activity.inputEdit.setText("已装好");
		activity.sendButton.performClick();
		until("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, activity.adapter.getCount());
		assertTrue(activity.messages.get(1).getMe());
		assertEquals("", activity.inputEdit.getText().toString());
		// Queried from the other user's side, the conversation holds the seeded message first and
		// the reply second.
		JSONArray stored = new JSONObject(call("msg/msglist", "myuserid", other.getId(), "toid", me.getId())).getJSONArray("msgs");
		assertEquals(2, stored.length());
		assertEquals("已装好", stored.getJSONObject(1).getString("contend"));
	}
}
