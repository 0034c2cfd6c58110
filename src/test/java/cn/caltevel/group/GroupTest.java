package cn.caltevel.group;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.caltevel.JobTest;
import cn.caltevel.entity.User;
import cn.caltevel.pulltorefresh.library.PullToRefreshListView;

/** Helpers of the community tests: posts made at the backend, rows, and a finger pull on a list. */
abstract class GroupTest extends JobTest {

	static void post(User author, int type, String content) throws Exception {
		call("diary/addDiarymsg", "userid", author.getId(), "type", "" + type, "content", content, "imgnum", "0");
	}

	/** Runs the main looper past the next frames, so pending layouts are done. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The row the list shows for item i (after its header rows), bound as the list binds it. */
	static View row(PullToRefreshListView list, int i) {
		settle();
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** A finger's tap in the middle of the row of item i; the list clicks it once the pressed state has shown. */
	static void tap(PullToRefreshListView list, int i) {
		settle();
		ListView lv = list.getRefreshableView();
		tap(lv, lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()));
	}

	/** Drags a finger down at the top of the list, or up at its end, and lets go. */
	static void pull(PullToRefreshListView list, boolean fromEnd) {
		ListView lv = list.getRefreshableView();
		int sign = fromEnd ? -1 : 1;
		for (int i = 0; i < lv.getCount(); i++) {
			lv.scrollListBy(-sign * lv.getHeight() / 2);
		}
		settle();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d : new int[]{30, 60, 120, 600}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, y + sign * d, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y + sign * 600, 0));
	}
}
