/*
 * Counts live video frames of one device as they arrive and, once a second on the main thread,
 * turns the count into that second's frame rate. onFrame may run on any SDK thread, so the count
 * is an AtomicInteger that the tick reads and zeroes in one step. The streak and the reported flag
 * are touched only by the tick. start registers with DeviceLink and arms the tick, stop undoes
 * both, and the end of the live video stream unregisters the helper through DevicePlayHelper.
 */
package com.velravik.video.controller;

import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.MediaFrame;
import com.velravik.sdk.device.link.MediaListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Watches the frame rate of a device's live video: when it stays below {@link #LOW_FPS} for
 * {@link #LOW_SECONDS} seconds in a row while frames come, the listener hears it once, on the
 * main thread, and again only after the rate has recovered. It ends by itself with the video.
 */
public class LowFrameRateMonitorHelper implements MediaListener {
    static final int LOW_FPS = 8;
    static final int LOW_SECONDS = 3;
    private static final long PERIOD_MS = 1000;

    public interface OnLowFrameRateListener {
        void onLowFrameRate(String deviceId, int framesPerSecond);
    }

    private final String mDeviceId;
    private final OnLowFrameRateListener mListener;
    private final AtomicInteger mFrames = new AtomicInteger();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRunning;
    private int mLowSeconds;
    private boolean mReported;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // getAndSet takes this second's frames and starts the next second at zero, so no frame
            // is counted twice or lost between ticks.
            int fps = mFrames.getAndSet(0);
            // A second with no frames neither extends nor resets the streak: for counts 5, 6, 0, 7
            // the streak goes 1, 2, 2, 3, and the listener hears 7 on the fourth tick.
            if (fps > 0 && fps < LOW_FPS) {
                mLowSeconds++;
                if (mLowSeconds >= LOW_SECONDS && !mReported) {
                    mReported = true;
                    mListener.onLowFrameRate(mDeviceId, fps);
                }
            } else if (fps >= LOW_FPS) {
                mLowSeconds = 0;
                mReported = false;
            }
            mHandler.postDelayed(this, PERIOD_MS);
        }
    };

    LowFrameRateMonitorHelper(String deviceId, OnLowFrameRateListener listener) {
        mDeviceId = deviceId;
        mListener = listener;
    }

    void start() {
        mRunning = true;
        DeviceLink.get().addMediaListener(mDeviceId, this);
        mHandler.postDelayed(mTick, PERIOD_MS);
    }

    void stop() {
        mRunning = false;
        DeviceLink.get().removeMediaListener(mDeviceId, this);
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void onFrame(String deviceId, MediaFrame frame) {
        if (frame.kind == MediaFrame.KIND_VIDEO && frame.stream == MediaFrame.STREAM_LIVE) {
            mFrames.incrementAndGet();
        }
    }

    @Override
    public void onStreamEnd(String deviceId, int channel, int kind, int stream, int code) {
        if (kind == MediaFrame.KIND_VIDEO && stream == MediaFrame.STREAM_LIVE) {
            DevicePlayHelper.getInstance().unregistLowFrameRateListener(mDeviceId, this);
        }
    }
}
