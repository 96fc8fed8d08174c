package com.velravik.video.sdk.helper;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Zoom and pan of a flat stream: keeps the part of the video (the clip rect, in video pixels)
 * that fills the render window. Zoom runs from 1 (whole picture) to {@link #MAX_ZOOM}.
 */
public class GestureHandler {
    static final float MAX_ZOOM = 4f;

    /**
     * Receives the new clip rect after each gesture.
     */
    public interface GestureResultCallback {
        void dragOrScale(Rect rect);
    }

    private int mVideoWidth;
    private int mVideoHeight;
    private int mRenderWidth;
    private int mRenderHeight;
    private float mZoom = 1f;
    /**
     * Centre of the clip rect, in video pixels.
     */
    private float mCenterX;
    private float mCenterY;
    private GestureResultCallback mCallback;

    public GestureHandler(int videoWidth, int videoHeight, int renderWidth, int renderHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mRenderWidth = renderWidth;
        mRenderHeight = renderHeight;
        mCenterX = videoWidth / 2f;
        mCenterY = videoHeight / 2f;
    }

    public void setGestureResultCallback(GestureResultCallback callback) {
        mCallback = callback;
    }

    /**
     * A new video size starts again from the whole picture.
     */
    public void updateVideoSize(int width, int height) {
        if (width != mVideoWidth || height != mVideoHeight) {
            mVideoWidth = width;
            mVideoHeight = height;
            mZoom = 1f;
            mCenterX = width / 2f;
            mCenterY = height / 2f;
        }
    }

    public void updateRenderSize(int width, int height) {
        mRenderWidth = width;
        mRenderHeight = height;
    }

    /**
     * Moves the picture with the finger: delta is the finger's move in window pixels since the
     * last event. scale is not used by a drag.
     */
    public void drag(PointF delta, float scale) {
        if (!ready() || delta == null) {
            return;
        }
        // One window pixel covers (video / window) / zoom video pixels.
        mCenterX -= delta.x * mVideoWidth / (float) mRenderWidth / mZoom;
        mCenterY -= delta.y * mVideoHeight / (float) mRenderHeight / mZoom;
        publish();
    }

    /**
     * Zooms by factor (relative to the current zoom) around point, in window pixels, which stays
     * over the same part of the picture.
     */
    public void scale(PointF point, float factor) {
        if (!ready() || point == null || factor <= 0) {
            return;
        }
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        // The video point under the finger before and after must be the same.
        float focusX = videoX(point.x, mZoom);
        float focusY = videoY(point.y, mZoom);
        mZoom = newZoom;
        mCenterX += focusX - videoX(point.x, mZoom);
        mCenterY += focusY - videoY(point.y, mZoom);
        publish();
    }

    private float videoX(float windowX, float zoom) {
        return mCenterX + (windowX - mRenderWidth / 2f) * mVideoWidth / (float) mRenderWidth / zoom;
    }

    private float videoY(float windowY, float zoom) {
        return mCenterY + (windowY - mRenderHeight / 2f) * mVideoHeight / (float) mRenderHeight / zoom;
    }

    private boolean ready() {
        return mVideoWidth > 0 && mVideoHeight > 0 && mRenderWidth > 0 && mRenderHeight > 0;
    }

    /**
     * Keeps the clip inside the picture and hands it on.
     */
    private void publish() {
        float halfW = mVideoWidth / mZoom / 2f;
        float halfH = mVideoHeight / mZoom / 2f;
        mCenterX = Math.max(halfW, Math.min(mVideoWidth - halfW, mCenterX));
        mCenterY = Math.max(halfH, Math.min(mVideoHeight - halfH, mCenterY));
        Rect clip = new Rect(Math.round(mCenterX - halfW), Math.round(mCenterY - halfH),
                Math.round(mCenterX + halfW), Math.round(mCenterY + halfH));
        if (mCallback != null) {
            mCallback.dragOrScale(clip);
        }
    }
}
