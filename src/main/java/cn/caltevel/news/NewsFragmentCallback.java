/*
 * Handles the response to NewsFragment.loadStations. onSuccess parses it into the fragment's
 * stations and records the refresh time in preferences, and onFailure shows an error tip. onFinish
 * calls refreshView.onRefreshComplete 100 ms later through NewsFragmentRefreshTask.
 */
package cn.caltevel.news;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;

import cn.caltevel.entity.WaterStation;
import cn.caltevel.utils.PreferenceUtils;

import java.util.List;

class NewsFragmentCallback extends com.a.a.a.f {

	final NewsFragment outer;

	NewsFragmentCallback(NewsFragment newsFragment) {
		outer = newsFragment;
	}

	@Override
	public void onSuccess(String result) {
		// All work is skipped once the fragment has no activity, since the parser and the
		// preference write both need one.
		if (outer.getActivity() != null) {
			boolean hasData = outer.stations != null
					&& outer.stations.size() > 0;
			List<WaterStation> list = WaterStation.getListWaterStation(result,
					outer.activity, hasData, outer.tipView);
			// A null list leaves the existing rows and tip as they are, but the timestamp below is
			// still written.
			if (list != null) {
				outer.stations = list;
				outer.adapter.notifyDataSetChanged();
				outer.refreshView.setVisibility(View.VISIBLE);
				if (outer.tipView != null) {
					outer.tipView.clearTip();
				}
			}
			// 记录刷新时间
			Context context = outer.getActivity().getApplicationContext();
			String label = DateUtils.formatDateTime(context,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Stored under the fragment's class name, the key NewsFragmentPullListener reads for
			// the last-updated label.
			PreferenceUtils.setStringPref(outer.getActivity(),
					NewsFragment.class.getName(), label);
		}

	}

	@Override
	public void onFinish() {
		(new Handler()).postDelayed(new NewsFragmentRefreshTask(this), 100);
	}

	@Override
	public void onFailure(Throwable error) {
		boolean flag = false;
		// flag tells showError whether rows are already on screen.
		if (outer.stations != null && outer.stations.size() > 0) {
			flag = true;
		}
		if (outer.tipView != null) {
			outer.tipView.showError(error, flag);
		}
	}

}
