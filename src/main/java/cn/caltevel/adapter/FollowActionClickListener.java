/*
 * Posts the FollowActionEvent built at bind time to the default EventBus; every tap posts that
 * same event object.
 */
package cn.caltevel.adapter;

import android.view.View;

import de.greenrobot.event.EventBus;

class FollowActionClickListener implements View.OnClickListener {
	private final FollowActionEvent event;

	FollowActionClickListener(FollowActionEvent event) {
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		EventBus.getDefault().post(event);
	}
}
