/*
 * Handles the result of a fragment's information request: it parses the content into lists keyed
 * by one-based type, hands the fragment its own list, records the refresh time in preferences, and
 * passes failures to showError. When the request finishes, a delayed FinishLoadingTask ends the
 * pull-to-refresh animation.
 */
package cn.caltevel.inform;

import android.os.Handler;
import android.text.format.DateUtils;

import cn.caltevel.entity.Inform;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.f;

import java.util.List;
import java.util.Map;

class InformLoadCallback extends f {
	
	final InformFragment fragment;
	
	InformLoadCallback(InformFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(String content) {

		// Ignored once the fragment is detached, since parsing and the preferences both need an
		// activity.
		if (fragment.getActivity() == null) {
			return;
		}

		Map<Integer, List<Inform>> maps = Inform.getInfoList(content, fragment
				.getActivity());
		// A null map leaves the list and the last-updated label unchanged.
		if (maps != null) {
			// Keys are one-based, so tab 0 takes key 1; a missing key yields null, which refresh
			// shows as an error tip.
			List<Inform> informList = maps.get(fragment.type + 1);
			fragment.refresh(informList);

			String stringPref = DateUtils.formatDateTime(fragment
					.getActivity().getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Key is the fragment class name plus type, the same key InformPullEventListener
			// reads, so each tab keeps its own time.
			PreferenceUtils.setStringPref(fragment
					.getActivity(), InformFragment.class.getName()
					+ fragment.type, stringPref);
		}
	}

	@Override
	public void onFinish() {
		Handler callbackHandler = new Handler();
		// Handler is created on the calling thread's looper; the refresh completes 100 ms later.
		callbackHandler.postDelayed(new FinishLoadingTask(this), 100);
	}

	@Override
	public void onFailure(Throwable error) {
		fragment.showError(error);
	}
}
