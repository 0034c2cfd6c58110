/*
 * On each pull state change of ZXActivity's list, shows the stored time of the last successful
 * news load as the last-updated label.
 */
package cn.caltevel.inform;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;
import cn.caltevel.utils.PreferenceUtils;

class NewsPullEventListener implements OnStateChangeListener<ListView> {
	
	
	final ZXActivity activity;

	NewsPullEventListener(ZXActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onStateChanged(
			PullToRefreshBase<ListView> refreshView, State state,
			Mode direction) {

		if (activity.mContext != null) {
			// Key is ZXActivity's class name, the one ZXActivity.onEvent writes after each
			// successful load.
			String stringPref = PreferenceUtils.getStringPref(activity.mContext,
					ZXActivity.class.getName());

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(stringPref);
		}
	}

}
