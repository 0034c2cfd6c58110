/*
 * Toggles whether a water station is followed. For a followed station it first asks for
 * confirmation in an InfoDialog whose confirm button runs UnfollowConfirmListener. A station not
 * yet followed is added through FocusDao right away, and on success both the station's flag and
 * the owner's follow button are switched to followed.
 */
package cn.caltevel.view;

import android.app.Activity;
import android.view.View;

import cn.caltevel.BaseActivity;
import cn.caltevel.InfoDialog;
import cn.caltevel.db.FocusDao;
import cn.caltevel.entity.WaterStation;
import cn.caltevel.map.MapActivity;

class FollowClickListener implements View.OnClickListener {
    final WaterStationView owner;
    private final MapActivity activity;
    private final WaterStation station;

    FollowClickListener(WaterStationView paramWaterStationView, MapActivity paramMapActivity,final WaterStation station) {
        this.owner = paramWaterStationView;
        this.activity = paramMapActivity;
        this.station = station;
    }

    public void onClick(View paramView) {
        // With no activity the click does nothing.
        if (this.activity != null) {
            final MapActivity activity = this.activity;
            if (this.station.isFocus()) {
                InfoDialog localInfoDialog = new InfoDialog(activity, 2131427332);
                localInfoDialog.showFullWidth((Activity) activity);
                localInfoDialog.setMessage("确认取消关注" + this.station.getSWZMC() + "?");
                localInfoDialog.setPositiveListener(new UnfollowConfirmListener(this,station,activity,localInfoDialog));
            } else if (FocusDao.addFocus(this.station, activity)) {
                this.station.setFocus(true);
                BaseActivity.showToast(activity, "关注成功");
                this.owner.setFollowState(this.owner.followText, true, this.owner.followLayout);
            } else {
                BaseActivity.showToast(activity, "关注失败,请检查SD卡是否存在");
            }
        }
    }
}
