/*
 * Lets at most three thumbnail fetches run at once and drops repeat requests for the same key. A
 * key that is already running, or that started less than a minute ago, is not queued again.
 * executorTask checks and marks the key under the instance lock, then hands the task to a fixed
 * pool. The pool's worker clears the running mark when the task ends. The minute counts from when
 * a fetch starts, not from when it finishes.
 */
package com.velravik.video.thumb.task.obtianDeviceThumb;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the thumbnail fetches of the device list, a few at a time. The lists ask on every row
 * bind, so a channel that is being fetched, or was fetched less than a minute ago, is skipped.
 */
public class PreObtainDeviceThumbTaskManager {
    private static final int THREADS = 3;
    private static final long MIN_INTERVAL_MS = 60 * 1000;

    /**
     * volatile so that the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile PreObtainDeviceThumbTaskManager sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREADS);
    private final Set<String> mRunning = new HashSet<>();
    private final Map<String, Long> mLastFetched = new HashMap<>();

    public static PreObtainDeviceThumbTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (PreObtainDeviceThumbTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new PreObtainDeviceThumbTaskManager();
                }
            }
        }
        return sInstance;
    }

    public void executorTask(final PreObtainDeviceThumbTask task) {
        final String key = task.getKey();
        synchronized (this) {
            Long last = mLastFetched.get(key);
            long now = SystemClock.elapsedRealtime();
            // Example: a key started at 10 000 ms on the boot-relative clock is refused until 70
            // 000 ms. elapsedRealtime is used so that wall-clock changes don't move the window.
            if (mRunning.contains(key) || (last != null && now - last < MIN_INTERVAL_MS)) {
                return;
            }
            mRunning.add(key);
            mLastFetched.put(key, now);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (PreObtainDeviceThumbTaskManager.this) {
                        // Cleared in finally so that a task that throws still frees its key. The
                        // time stamp stays, so the next run of a failed fetch still waits out the
                        // minute.
                        mRunning.remove(key);
                    }
                }
            }
        });
    }
}
