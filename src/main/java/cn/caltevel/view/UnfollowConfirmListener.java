/*
 * The confirm button of the unfollow dialog opened by FollowClickListener. It removes the station
 * through FocusDao and, on success, clears the station's flag and redraws the owner's follow
 * button as not followed. On failure it shows a message about the SD card.
 */
package cn.caltevel.view;

import android.view.View;

import cn.caltevel.BaseActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.map.MapActivity;

class UnfollowConfirmListener implements View.OnClickListener {
    private final MapActivity activity;
    private final InfoDialog dialog;
    private final WaterStation station;
    final FollowClickListener parent;

    UnfollowConfirmListener(FollowClickListener paramFollowClickListener,WaterStation station,MapActivity activity,InfoDialog paramInfoDialog) {
        this.parent = paramFollowClickListener;
        this.station = station;
        this.activity = activity;
        this.dialog = paramInfoDialog;
    }

    public void onClick(View paramView) {
        if (FocusDao.removeFocus(this.station, this.activity, true)) {
            this.station.setFocus(false);
            this.parent.owner.setFollowState(this.parent.owner.followText, false, this.parent.owner.followLayout);
        } else {
            BaseActivity.showToast(this.activity, "取消关注失败,请检查SD卡是否存在");
        }
        // The dialog closes on both outcomes, so retrying after a failed removal needs a new click
        // on the follow button.
        this.dialog.dismiss();
    }
}
