/*
 * Click handler for one group type row: it passes the row position to the adapter's selector and
 * then, if badges are in use, zeroes that type's notification count. It is attached only when the
 * adapter has a selector.
 */
package cn.caltevel.adapter;

import android.view.View;
import android.widget.TextView;

import cn.caltevel.entity.GroupType;

class GroupTypeClickListener implements View.OnClickListener {
	private final TextView badgeView;
	private final GroupType groupType;
	private final int position;
	final GroupTypeAdapter adapter;

	GroupTypeClickListener(GroupTypeAdapter adapter, int position,
			TextView badgeView, GroupType groupType) {
		this.adapter = adapter;
		this.position = position;
		this.badgeView = badgeView;
		this.groupType = groupType;
	}

	@Override
	public void onClick(View v) {
		adapter.selector.onTypeSelected(this.position);
		if (adapter.notificationEvent != null && this.badgeView != null) {
			adapter.updateBadge(this.groupType, this.badgeView, false);
		}
	}
}
