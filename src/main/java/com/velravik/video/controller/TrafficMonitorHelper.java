package com.velravik.video.controller;

import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.MediaFrame;
import com.velravik.sdk.device.link.MediaListener;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures how much data a device sends (all its streams) and reports the speed every second, on
 * the main thread, until stopped.
 */
public class TrafficMonitorHelper implements MediaListener {
    private static final long PERIOD_MS = 1000;

    public interface OnTrafficMonitorListener {
        /**
         * @param busId        the device
         * @param trafficSpeed the speed of the last second, e.g. "12.5KB/s"
         */
        void onTrafficStatistics(String busId, String trafficSpeed);
    }

    private final String mDeviceId;
    private final OnTrafficMonitorListener mListener;
    private final AtomicLong mBytes = new AtomicLong();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long bytes = mBytes.getAndSet(0);
            mListener.onTrafficStatistics(mDeviceId, formatSpeed(bytes * 1000 / PERIOD_MS));
            mHandler.postDelayed(this, PERIOD_MS);
        }
    };

    TrafficMonitorHelper(String deviceId, OnTrafficMonitorListener listener) {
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
        mBytes.addAndGet(frame.data.length);
    }

    @Override
    public void onStreamEnd(String deviceId, int channel, int kind, int stream, int code) {
        // The speed falls to what the other streams send.
    }

    /**
     * B/s under 1 KB, KB/s with one decimal under 1 MB, MB/s with one decimal above.
     */
    static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / 1024f / 1024f);
    }
}
