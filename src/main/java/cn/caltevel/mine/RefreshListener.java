/*
 * On every pull state change, asks the fragment to show the last stored refresh time on the
 * header. It reads the time under the fragment's class name, the same key onEvent writes after a
 * successful load.
 */
package cn.caltevel.mine;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;

class RefreshListener implements OnStateChangeListener<ListView> {
	final MyAnnotationFragment owner;
	RefreshListener(MyAnnotationFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onStateChanged(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		owner.updateRefreshTime(false, refreshView, MyAnnotationFragment.class.getName());
	}
}
