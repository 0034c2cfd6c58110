/*
 * Intercepts touches on the map view before passing every event on to the default map gesture
 * handling. A press leaves any locate mode and hides the mark view. A release shows the mark view
 * again, posts a ZoomEvent and may exit edit mode.
 */
package cn.caltevel.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cn.caltevel.entity.ZoomEvent;

import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;

import de.greenrobot.event.EventBus;

class MapTouchHandler extends MapOnTouchListener {
    final MapActivity activity;

    public MapTouchHandler(MapActivity activity, Context context, MapView view) {
        super(context, view);
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.mapView.isLoaded()) {
                // Any locate state other than -1 is switched to -1 as soon as the finger goes
                // down.
                if (activity.locateState != -1) {
                    activity.switchLocateMode(activity.locateState, -1);
                }
                activity.markView.updateVisibility(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && activity.mapView.isLoaded()) {
            activity.markView.updateVisibility(true);
            // This ZoomEvent is posted without setting zoom, unlike the one posted by
            // MapZoomListener.
            EventBus.getDefault().post(new ZoomEvent());
            if (!MapActivity.editMode) {
                if (activity.listLayer != null) {
                    activity.exitEditMode();
                }
            }
        }
        // Calling super on every path keeps the default pan and pinch gestures working.
        return super.onTouch(view, event);
    }
}
