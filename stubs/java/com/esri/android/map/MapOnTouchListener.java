// Stand-in for ArcGIS Runtime for Android (com.esri.android.map.MapOnTouchListener): drag pans, pinch and double tap zoom, a single tap reaches the OnSingleTapListener.
package com.esri.android.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.esri.android.map.event.OnPinchListener;

/**
 * Gestures go straight to the MapView and its listeners; ArcGIS's class instead routes them
 * through methods a subclass overrides, such as onSingleTap and onDoubleTap, which this stub
 * lacks, so such overrides are never called.
 */
public class MapOnTouchListener implements View.OnTouchListener {
    private final MapView map;
    private final int slop;
    private float downX, downY, lastX, lastY, tapX, tapY;
    private double spacing;
    private boolean dragged, pinched;
    private long lastTapTime;
    /** Fires the single tap once the double-tap timeout has passed without a second tap. */
    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            if (map.singleTapListener != null) {
                map.singleTapListener.onSingleTap(tapX, tapY);
            }
        }
    };

    public MapOnTouchListener(Context context, MapView view) {
        map = view;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = pinched = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinched = true;
                    spacing = spacing(event);
                    pinch(event, 1, MotionEvent.ACTION_POINTER_DOWN);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    double now = spacing(event);
                    double factor = spacing > 0 && now > 0 ? now / spacing : 1;
                    spacing = now;
                    pinch(event, factor, MotionEvent.ACTION_MOVE);
                } else if (!pinched) {
                    if (dragged || Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                        dragged = true;
                        map.panBy(event.getX() - lastX, event.getY() - lastY);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    pinch(event, 1, MotionEvent.ACTION_POINTER_UP);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged && !pinched) {
                    tap(event);
                }
                break;
        }
        return true;
    }

    private void tap(MotionEvent event) {
        map.removeCallbacks(singleTap);
        long timeout = ViewConfiguration.getDoubleTapTimeout();
        if (event.getEventTime() - lastTapTime <= timeout
                && Math.hypot(event.getX() - tapX, event.getY() - tapY) <= 4 * slop) {
            lastTapTime = 0;
            map.zoomBy(2, event.getX(), event.getY());
        } else {
            lastTapTime = event.getEventTime();
            tapX = event.getX();
            tapY = event.getY();
            map.postDelayed(singleTap, timeout);
        }
    }

    /** Tells the pinch listener before and after; a move zooms about the midpoint of the fingers. */
    private void pinch(MotionEvent e, double factor, int action) {
        OnPinchListener l = map.pinchListener;
        float x1 = e.getX(0), y1 = e.getY(0), x2 = e.getX(1), y2 = e.getY(1);
        if (l != null) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                l.prePointersDown(x1, y1, x2, y2, factor);
            } else if (action == MotionEvent.ACTION_MOVE) {
                l.prePointersMove(x1, y1, x2, y2, factor);
            } else {
                l.prePointersUp(x1, y1, x2, y2, factor);
            }
        }
        if (action == MotionEvent.ACTION_MOVE && factor != 1) {
            map.zoomBy(factor, (x1 + x2) / 2, (y1 + y2) / 2);
        }
        if (l != null) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                l.postPointersDown(x1, y1, x2, y2, factor);
            } else if (action == MotionEvent.ACTION_MOVE) {
                l.postPointersMove(x1, y1, x2, y2, factor);
            } else {
                l.postPointersUp(x1, y1, x2, y2, factor);
            }
        }
    }

    private static double spacing(MotionEvent e) {
        return Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }
}
