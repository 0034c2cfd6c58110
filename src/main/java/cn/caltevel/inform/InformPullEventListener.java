/*
 * On each pull state change of a fragment's list, shows the time of that tab's last successful
 * load as the list's last-updated label.
 */
package cn.caltevel.inform;

import android.widget.ListView;

import cn.caltevel.pulltorefresh.library.Mode;
import cn.caltevel.pulltorefresh.library.OnStateChangeListener;
import cn.caltevel.pulltorefresh.library.PullToRefreshBase;
import cn.caltevel.pulltorefresh.library.State;
import cn.caltevel.utils.PreferenceUtils;

class InformPullEventListener implements OnStateChangeListener<ListView> {
	
	
	final InformFragment fragment;

	InformPullEventListener(InformFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onStateChanged(
			PullToRefreshBase<ListView> refreshView, State state,
			Mode direction) {

		if (fragment.getActivity() != null) {
			// Reads the key InformLoadCallback writes, the class name plus type, so tab 0 and tab
			// 1 show separate times.
			String stringPref = PreferenceUtils.getStringPref(fragment
					.getActivity(), InformFragment.class.getName() + fragment.type);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(stringPref);
		}
	}

}
