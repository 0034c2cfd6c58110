/*
 * Switches the activity to the selected group type: it ends any running refresh, stores the type
 * id, shows the type name as title, then reloads from the start.
 */
package cn.caltevel.group;

import cn.caltevel.entity.GroupType;

class DynamicTypeSelectListener implements OnTypeSelectedListener {
    final DynamicActivity activity;

    DynamicTypeSelectListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int position) {
        activity.refreshListView.onRefreshComplete();
        GroupType item = (GroupType) activity.typeAdapter.getItem(position);
        activity.type = item.getTypeId();
        activity.tv_title.setText(item.getTypeName());
        activity.reloadFromStart();
    }
}
