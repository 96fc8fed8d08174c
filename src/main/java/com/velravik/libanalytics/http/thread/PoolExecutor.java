/*
 * Keeps one lazily created pool with at most two daemon threads, named analytics-1, analytics-2
 * and onward as threads are made. Further tasks wait in an unbounded first-in-first-out queue.
 * Idle threads end after 30 seconds, and new threads are made when work arrives.
 */
package com.velravik.libanalytics.http.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared pool that runs analytics requests: two threads, the rest wait in an unbounded queue
 * in the order they came.
 */
public class PoolExecutor extends ThreadPoolExecutor {
    private static final int THREADS = 2;
    private static volatile PoolExecutor sInstance;

    private PoolExecutor() {
        super(THREADS, THREADS, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "analytics-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Core threads may time out too, and the core size equals the maximum, so an idle pool
        // ends up holding no threads.
        allowCoreThreadTimeOut(true);
    }

    public static PoolExecutor getInstance() {
        // Uses double-checked locking, and the volatile field makes the fully built pool visible
        // to other threads.
        if (sInstance == null) {
            synchronized (PoolExecutor.class) {
                if (sInstance == null) {
                    sInstance = new PoolExecutor();
                }
            }
        }
        return sInstance;
    }
}
