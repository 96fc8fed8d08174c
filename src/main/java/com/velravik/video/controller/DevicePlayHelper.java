package com.velravik.video.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.LinkError;
import com.velravik.sdk.device.link.MediaListener;
import com.velravik.video.constant.Category;

import java.util.HashMap;
import java.util.Map;

/**
 * Play sessions of devices outside a player: video opened ahead of the player that will show it,
 * and the traffic and frame-rate monitors of a device's streams.
 */
public class DevicePlayHelper {
    private static final String TAG = "DevicePlayHelper";
    /**
     * Video opened ahead is stopped again when no player takes it within this time.
     */
    static final long UNCLAIMED_STOP_MS = 10000;
    private static final int DEFAULT_QUALITY = 45;
    private static final int FISH_QUALITY = 100;
    private static final int MULTI_CHANNEL_QUALITY = 25;

    private static volatile DevicePlayHelper sInstance;

    private final Map<String, Session> mSessions = new HashMap<>();
    /**
     * How many players show each device's live video.
     */
    private final Map<String, Integer> mPlayers = new HashMap<>();
    private final Map<String, TrafficMonitorHelper> mTrafficMonitors = new HashMap<>();
    private final Map<String, LowFrameRateMonitorHelper> mLowFrameRateMonitors = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static class Session {
        final String deviceId;
        final int[] channels;
        final MediaListener listener;
        Runnable stopTask;

        Session(String deviceId, int[] channels, MediaListener listener) {
            this.deviceId = deviceId;
            this.channels = channels;
            this.listener = listener;
        }
    }

    private DevicePlayHelper() {
    }

    public static DevicePlayHelper getInstance() {
        if (sInstance == null) {
            synchronized (DevicePlayHelper.class) {
                if (sInstance == null) {
                    sInstance = new DevicePlayHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens the device's live video ahead of its player (e.g. as its page opens), so the picture
     * is there sooner. Channel 0 stands for the main channel, 1. Fisheye devices get full quality,
     * recorders the multi-channel one, others their stored quality ("VIDEO_CONFIG"). listener, if
     * any, gets the frames meanwhile. Video a player shows already is left running. Returns false
     * when the device can't start video.
     */
    public boolean playDevice(Context context, Category category, final String deviceId, int[] channels,
                              boolean isFish, boolean isDvrOrNvr, MediaListener listener) {
        int quality = isFish ? FISH_QUALITY : isDvrOrNvr ? MULTI_CHANNEL_QUALITY
                : context.getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(deviceId, DEFAULT_QUALITY);
        int[] deviceChannels = new int[channels.length];
        for (int i = 0; i < channels.length; i++) {
            deviceChannels[i] = channels[i] <= 0 ? 1 : channels[i];
        }
        DeviceLink link = DeviceLink.get();
        for (int i = 0; i < deviceChannels.length; i++) {
            int code = link.startVideo(deviceId, deviceChannels[i], quality);
            if (code != LinkError.OK) {
                Log.w(TAG, category + " of " + deviceId + " not opened: " + code);
                for (int j = 0; j < i; j++) {
                    link.stopVideo(deviceId, deviceChannels[j]);
                }
                return false;
            }
        }
        synchronized (mPlayers) {
            if (mPlayers.containsKey(deviceId)) {
                if (listener != null) {
                    link.addMediaListener(deviceId, listener);
                    final MediaListener added = listener;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceLink.get().removeMediaListener(deviceId, added);
                        }
                    }, UNCLAIMED_STOP_MS);
                }
                return true;
            }
        }
        final Session session = new Session(deviceId, deviceChannels, listener);
        session.stopTask = new Runnable() {
            @Override
            public void run() {
                if (take(deviceId, session)) {
                    end(session, true);
                }
            }
        };
        Session old;
        synchronized (mSessions) {
            old = mSessions.put(deviceId, session);
        }
        if (old != null) {
            mHandler.removeCallbacks(old.stopTask);
            end(old, false);
            stopOthers(old, deviceChannels);
        }
        if (listener != null) {
            link.addMediaListener(deviceId, listener);
        }
        mHandler.postDelayed(session.stopTask, UNCLAIMED_STOP_MS);
        return true;
    }

    /**
     * A player took over the device's video: it stays open.
     */
    public void onPlayerStarted(String deviceId) {
        synchronized (mPlayers) {
            Integer count = mPlayers.get(deviceId);
            mPlayers.put(deviceId, count == null ? 1 : count + 1);
        }
        Session session;
        synchronized (mSessions) {
            session = mSessions.remove(deviceId);
        }
        if (session != null) {
            mHandler.removeCallbacks(session.stopTask);
            end(session, false);
        }
    }

    /**
     * A player stopped showing the device's video.
     */
    public void onPlayerStopped(String deviceId) {
        synchronized (mPlayers) {
            Integer count = mPlayers.get(deviceId);
            if (count == null || count <= 1) {
                mPlayers.remove(deviceId);
            } else {
                mPlayers.put(deviceId, count - 1);
            }
        }
    }

    private boolean take(String deviceId, Session session) {
        synchronized (mSessions) {
            if (mSessions.get(deviceId) == session) {
                mSessions.remove(deviceId);
                return true;
            }
            return false;
        }
    }

    private static void stopOthers(Session old, int[] kept) {
        DeviceLink link = DeviceLink.get();
        for (int channel : old.channels) {
            boolean keep = false;
            for (int k : kept) {
                if (k == channel) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                link.stopVideo(old.deviceId, channel);
            }
        }
    }

    private static void end(Session session, boolean stopVideo) {
        DeviceLink link = DeviceLink.get();
        if (session.listener != null) {
            link.removeMediaListener(session.deviceId, session.listener);
        }
        if (stopVideo) {
            for (int channel : session.channels) {
                link.stopVideo(session.deviceId, channel);
            }
        }
    }

    // ---- monitors ----

    /**
     * Reports the device's data speed every second until unregistered; replaces an earlier
     * monitor of the device.
     */
    public void registTrafficMonitor(String deviceId, TrafficMonitorHelper.OnTrafficMonitorListener listener) {
        TrafficMonitorHelper monitor = new TrafficMonitorHelper(deviceId, listener);
        TrafficMonitorHelper old;
        synchronized (mTrafficMonitors) {
            old = mTrafficMonitors.put(deviceId, monitor);
        }
        if (old != null) {
            old.stop();
        }
        monitor.start();
    }

    public void unregistTrafficMonitor(String deviceId) {
        TrafficMonitorHelper monitor;
        synchronized (mTrafficMonitors) {
            monitor = mTrafficMonitors.remove(deviceId);
        }
        if (monitor != null) {
            monitor.stop();
        }
    }

    /**
     * Warns when the device's live video runs slowly; replaces an earlier listener of the device.
     */
    public void registLowFrameRateListener(String deviceId, LowFrameRateMonitorHelper.OnLowFrameRateListener listener) {
        LowFrameRateMonitorHelper monitor = new LowFrameRateMonitorHelper(deviceId, listener);
        LowFrameRateMonitorHelper old;
        synchronized (mLowFrameRateMonitors) {
            old = mLowFrameRateMonitors.put(deviceId, monitor);
        }
        if (old != null) {
            old.stop();
        }
        monitor.start();
    }

    /**
     * Ends the device's frame-rate monitor if it is still this one.
     */
    void unregistLowFrameRateListener(String deviceId, LowFrameRateMonitorHelper monitor) {
        synchronized (mLowFrameRateMonitors) {
            if (mLowFrameRateMonitors.get(deviceId) != monitor) {
                return;
            }
            mLowFrameRateMonitors.remove(deviceId);
        }
        monitor.stop();
    }
}
