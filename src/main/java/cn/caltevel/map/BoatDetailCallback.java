/*
 * Handles the vessel-detail reply for NewBoatDetailActivity. A non-null body goes to showDetail,
 * and the map, track and collect layouts are enabled only after it parses. A JSONException shows a
 * toast ("Failed to get vessel details!") and the load-failed state on tipView. onFailure shows
 * the error on tipView.
 */
package cn.caltevel.map;

import android.widget.Toast;

import org.json.JSONException;

class BoatDetailCallback extends com.a.a.a.f {
    final NewBoatDetailActivity activity;

    BoatDetailCallback(NewBoatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        // A null body is ignored, so nothing is shown and the three layouts keep their current
        // state.
        if (content != null) {
            try {
                activity.showDetail(content);
                activity.mapLayout.setEnabled(true);
                activity.trackLayout.setEnabled(true);
                activity.collectLayout.setEnabled(true);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity.mContext, "获取船舶详情失败！", Toast.LENGTH_SHORT).show();
                if (activity.tipView != null) activity.tipView.showLoadFailed();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        if (activity.tipView != null) activity.tipView.showError(error, false);
    }

    @Override
    public void onFinish() {
    }
}
