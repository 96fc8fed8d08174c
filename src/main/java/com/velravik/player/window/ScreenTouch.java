package com.velravik.player.window;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velravik.player.listener.OnScreenTouchListener;
import com.velravik.sdk.device.constant.PTZ;

/**
 * The gestures of a screen (taps, swipes, drags, pinches), read from its touch events and handed
 * to its listeners. A swipe over an unzoomed picture turns the camera; once zoomed, one finger
 * drags the picture instead.
 */
class ScreenTouch {

    interface TapCallback {
        void onSingleTap(MotionEvent event);

        void onDoubleTap(MotionEvent event);
    }

    private final View mView;
    private final TouchEventHandler mHandler = new TouchEventHandler();
    private final GestureDetector mDetector;
    private final TapCallback mTapCallback;
    private OnScreenTouchListener mTouchListener;

    ScreenTouch(View view, TapCallback tapCallback) {
        mView = view;
        mTapCallback = tapCallback;
        mDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mTapCallback.onSingleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mTapCallback.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || mTouchListener == null || mHandler.getZoom() > 1f || e2.getPointerCount() > 1) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                PTZ ptz = Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? PTZ.RIGHT : PTZ.LEFT) : (dy > 0 ? PTZ.DOWN : PTZ.UP);
                mTouchListener.onPTZCtrl(ptz);
                return true;
            }
        });
    }

    void setOnScreenTouchListener(OnScreenTouchListener listener) {
        mTouchListener = listener;
    }

    boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A page that scrolls around the screen leaves its swipes and pinches to it.
                if (mView.getParent() != null) {
                    mView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                mHandler.onDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                PointF zoomPoint = mTouchListener == null ? null : mTouchListener.preScale(event, mHandler);
                mHandler.onPinchStart(event, zoomPoint != null ? zoomPoint : mHandler.getMidPoint(event));
                break;
            case MotionEvent.ACTION_MOVE:
                mHandler.onMove(event);
                if (mTouchListener != null && (event.getPointerCount() > 1 || mHandler.getZoom() > 1f)) {
                    mTouchListener.onDragAndScale(event, mHandler);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mHandler.onPointerUp(event);
                break;
            default:
                break;
        }
        return true;
    }
}
