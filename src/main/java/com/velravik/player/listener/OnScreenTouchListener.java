package com.velravik.player.listener;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.velravik.player.window.TouchEventHandler;
import com.velravik.sdk.device.constant.PTZ;

/**
 * Touch gestures on a screen.
 */
public interface OnScreenTouchListener {
    /**
     * A swipe over the unzoomed picture: turn the camera that way.
     */
    void onPTZCtrl(PTZ ptz);

    /**
     * A drag (one finger) or pinch (two) over the picture; the handler holds the gesture's values.
     */
    void onDragAndScale(MotionEvent event, TouchEventHandler touchEventHandler);

    /**
     * A pinch begins: returns the point to zoom around.
     */
    PointF preScale(MotionEvent event, TouchEventHandler touchEventHandler);
}
