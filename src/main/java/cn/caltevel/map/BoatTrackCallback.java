/*
 * Turns the track reply for NewBoatDetailActivity into AisVessel points. When the list has any
 * points, it opens MapActivity with that list. A null list or onFailure shows a "Failed to get
 * vessel track!" toast, and an empty list shows "No track yet!". onFinish calls
 * activity.finishProgress.
 */
package cn.caltevel.map;

import android.content.Intent;
import android.widget.Toast;

import cn.caltevel.entity.AisVessel;

import java.io.Serializable;

class BoatTrackCallback extends com.a.a.a.f {
    final NewBoatDetailActivity activity;

    BoatTrackCallback(NewBoatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        if (activity.mContext != null) {

            // The parsed list is also kept on the activity's boatList field. A null list and an
            // empty list lead to different toasts below.
            activity.boatList = AisVessel.getListDetail(content);
            if (activity.boatList != null) {
                if (activity.boatList.size() > 0) {
                    Intent intent = new Intent(activity.mContext, MapActivity.class);
                    // putExtra needs a Serializable, so the list object must be Serializable at
                    // runtime or this cast throws ClassCastException.
                    intent.putExtra("obj", (Serializable) activity.boatList);
                    // CLEAR_TOP clears any activities above an existing MapActivity in the task
                    // instead of stacking another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.mContext.startActivity(intent);
                } else {
                    Toast.makeText(activity.mContext, "暂无轨迹！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.mContext, "获取船舶轨迹失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(activity.mContext, "获取船舶轨迹失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        activity.finishProgress();
    }

}
