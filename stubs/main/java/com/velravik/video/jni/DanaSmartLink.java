package com.velravik.video.jni;

import com.velravik.sdk.device.link.DeviceLink;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the native smart-link search, which finds devices that announce themselves after
 * joining the network. Here the devices that announce themselves are those the device-link
 * stand-in has on the LAN; each is reported once per search, checked every second.
 */
public class DanaSmartLink {
    private static final DanaSmartLink INSTANCE = new DanaSmartLink();

    public interface SearchCallbackListener {
        void onSearchCallback(String szDevID);
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "smart-link");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Set<String> reported = new HashSet<>();
    private SearchCallbackListener listener;
    private ScheduledFuture<?> task;

    public static DanaSmartLink getInstance() {
        return INSTANCE;
    }

    public synchronized void startSearchDevices(SearchCallbackListener listener) {
        stopSearchDevices();
        this.listener = listener;
        reported.clear();
        task = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public synchronized void stopSearchDevices() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
        listener = null;
    }

    private void poll() {
        for (String deviceId : DeviceLink.get().lanDeviceIds()) {
            SearchCallbackListener target;
            synchronized (this) {
                target = listener;
                if (target == null || !reported.add(deviceId)) {
                    continue;
                }
            }
            target.onSearchCallback(deviceId);
        }
    }
}
