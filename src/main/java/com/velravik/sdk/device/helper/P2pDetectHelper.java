package com.velravik.sdk.device.helper;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.device.link.LinkError;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Watches the open device links while the app is in the background: each one is probed at an
 * interval for a while, and a dead one is closed and marked down in {@link StateMonitor}.
 */
public class P2pDetectHelper {
    private static final P2pDetectHelper INSTANCE = new P2pDetectHelper();

    private Subscription detection;

    public static P2pDetectHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Probes every intervalMs for durationMs; a new call replaces the running detection.
     */
    public synchronized void detect(long intervalMs, long durationMs) {
        if (detection != null) {
            detection.unsubscribe();
        }
        detection = Observable.interval(intervalMs, intervalMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .take((int) Math.max(1, durationMs / intervalMs))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        probeAll();
                    }
                });
    }

    private void probeAll() {
        StateMonitor monitor = StateMonitor.getInstance();
        for (String deviceId : monitor.getConnectedDevices()) {
            if (DeviceLink.get().probe(deviceId) != LinkError.OK) {
                monitor.update(deviceId, false);
            }
        }
    }
}
