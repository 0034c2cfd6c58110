/*
 * Covers the two tabs of MyPointActivity. The local tab reads marks from PointStore, expands a row
 * on tap, and offers edit, show-on-map and delete buttons. The shared tab pages the user's marks
 * from the server ten at a time, newest first, with praise, open and long-press delete. Each tab
 * has its own pull-to-refresh list: list_view for the local tab and pull_lv for the shared one.
 * Rows are read from child 1, since child 0 is the header.
 */
package cn.caltevel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.caltevel.JobTest;
import cn.caltevel.R;
import cn.caltevel.db.PointStore;
import cn.caltevel.entity.Diary;
import cn.caltevel.entity.MyPoint;
import cn.caltevel.entity.User;
import cn.caltevel.group.ReviewListActivity;
import cn.caltevel.map.MapActivity;
import cn.caltevel.map.PointEditActivity;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;

/** My marks: the local tab (database) and the shared tab (/diary/mybz). */
public class MyPointActivityTest extends JobTest {

	@Test
	public void localMarksExpandEditShowAndDelete() throws Exception {
		loggedIn("标注庚");
		Context context = RuntimeEnvironment.getApplication();
		new File(Environment.getExternalStorageDirectory(), "ienc").mkdirs();
		// These marks hold degrees with latitude first, as the map intent below returns 30.58 from
		// getLat.
		PointStore.insert(context, new MyPoint("锚地", "水深8米", 30.58, 114.29));
		PointStore.insert(context, new MyPoint("码头", "可停靠", 30.60, 114.30));
		MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
		until("marks", () -> list.getChildCount() > 2);
		View row = list.getChildAt(1);
		assertEquals("锚地", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The row buttons sit in the ll block, which stays hidden until the row is tapped.
		assertEquals(View.GONE, row.findViewById(R.id.ll).getVisibility());

		list.performItemClick(row, 1, 0);
		// The row is fetched again after expanding, since the list may rebind its children.
		until("expanded", () -> list.getChildAt(1).findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		row = list.getChildAt(1);
		// textView1 opens the editor and textView3 the map, each with the mark as the obj extra.
		row.findViewById(R.id.textView1).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(PointEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("锚地", ((MyPoint) edit.getSerializableExtra("obj")).getTitle());
		row.findViewById(R.id.textView3).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(30.58, ((MyPoint) map.getSerializableExtra("obj")).getLat(), 1e-9);

		row.findViewById(R.id.point_delete).performClick();
		// Confirming the delete dialog removes 锚地, leaving only 码头.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, PointStore.loadAll(context).size());
		assertEquals("码头", PointStore.loadAll(context).get(0).getTitle());
	}

	@Test
	public void sharedMarksPagePraiseDeleteAndOpen() throws Exception {
		User me = loggedIn("标注辛");
		// Eleven marks: ten fill page 1 and one spills onto page 2.
		for (int i = 1; i <= 11; i++) {
			call("diary/addbzDiary", "userid", me.getId(), "lat", "30.5", "log", "114.3", "location", "武汉",
					"title", "标注" + i, "content", "内容" + i, "type", "1");
		}
		MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_lv)).getRefreshableView();
		// The shared tab's fragment is reached through the owner field of its long-click listener.
		final MyAnnotationFragment tab = ((ItemLongClickListener) list.getOnItemLongClickListener()).owner;
		until("page 1", () -> tab.diaries.size() == 10 && list.getChildCount() > 1);
		// Newest first: the last mark added, 内容11, is the first row.
		assertEquals("内容11", ((TextView) list.getChildAt(1).findViewById(R.id.tv_dynamic_text_content_new)).getText().toString());
		// Calling the pull listener as if the list had reached its end loads page 2, bringing the
		// total to 11.
		new PullListener(tab).onPullFromEnd(tab.listView);
		until("page 2", () -> tab.diaries.size() == 11);

		list.getChildAt(1).findViewById(R.id.tv_dynamic_praise).performClick();
		// The row's praise count reads 1 once the server accepts the praise.
		until("praised", () -> "1".equals(((TextView) list.getChildAt(1).findViewById(R.id.tv_dynamic_praise)).getText().toString()));
		// The server reports the first mark of page 1 as praised by this user.
		assertTrue(new JSONObject(call("diary/mybz", "userid", me.getId(), "page", "1")).getJSONArray("diarys").getJSONObject(0).getBoolean("ispraise"));

		list.performItemClick(list.getChildAt(1), 1, 0);
		// The review screen is started for a result, so it is taken from the for-result queue.
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ReviewListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("标注11", ((Diary) open.getSerializableExtra("diary")).getTitle());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After one of 11 is deleted, the tab holds 10, and the server has 10 on page 1 and none
		// on page 2.
		assertEquals(10, tab.diaries.size());
		assertEquals(10, new JSONObject(call("diary/mybz", "userid", me.getId(), "page", "1")).getJSONArray("diarys").length());
		assertEquals(0, new JSONObject(call("diary/mybz", "userid", me.getId(), "page", "2")).getJSONArray("diarys").length());
	}
}
