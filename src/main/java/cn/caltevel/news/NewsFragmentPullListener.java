/*
 * On every pull state change, copies the last refresh time that NewsFragmentCallback saved under
 * the NewsFragment class name into the pull header's last-updated label.
 */
package cn.caltevel.news;

import android.widget.ScrollView;

import cn.caltevel.utils.PreferenceUtils;

class NewsFragmentPullListener implements cn.caltevel.pulltorefresh.library.OnStateChangeListener<ScrollView> {

	final NewsFragment outer;

	NewsFragmentPullListener(NewsFragment newsFragment) {
		outer = newsFragment;
	}

	@Override
	public void onStateChanged(cn.caltevel.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView,
			cn.caltevel.pulltorefresh.library.State state, cn.caltevel.pulltorefresh.library.Mode direction) {
		// 显示上次刷新时间
		if (outer.getActivity() != null) {
			// Preference access needs an attached activity; when the fragment is detached, the
			// label keeps its old text.
			String text = PreferenceUtils.getStringPref(outer.getActivity(),
					NewsFragment.class.getName());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
		}

	}

}
