package com.zhy.http.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for okhttputils (com.zhy.http.okhttp, not served): runs callbacks on the main thread.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * Posts the runnable to the main thread, also when called from it.
     */
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
