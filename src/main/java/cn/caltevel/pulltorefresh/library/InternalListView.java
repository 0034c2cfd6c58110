/*
 * A ListView owned by a PullToRefreshListView. It catches IndexOutOfBoundsException during drawing
 * and touch dispatch so the app does not crash. Before the first adapter is set, it adds the
 * parent's footer view once. It sends setEmptyView to the parent, and setEmptyViewInternal is the
 * way back to ListView's own empty-view method.
 */
package cn.caltevel.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class InternalListView extends ListView implements EmptyViewMethodAccessor {

	private boolean footerAdded = false;
	final PullToRefreshListView parent;

	public InternalListView(PullToRefreshListView parent, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.parent = parent;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			// The stack trace is printed and the frame continues; the failed draw is not retried.
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		/**
		 * 捕获 IndexOutOfBoundsException，避免崩溃
		 */
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			// A touch that hits the exception is reported as not consumed.
			return false;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部视图只添加一次
		if (null != parent.footerView && !footerAdded) {
			// The footer is added as non-selectable. The flag stops later setAdapter calls from
			// adding it again.
			addFooterView(parent.footerView, null, false);
			footerAdded = true;
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setEmptyView(View emptyView) {
		// Goes to the parent instead of ListView; ListView's own setEmptyView is reached only
		// through setEmptyViewInternal.
		parent.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}
}
