package com.ubimax.api;

import android.content.Context;

/**
 * Stand-in for the Ubix ad SDK (com.ubimax, not served): its one-time set-up. It only records
 * that the app set it up; no ad server stands behind it.
 */
public class UMTAdSdk {
    private static volatile boolean initialized;

    public static void init(Context context, String appId, String oaid) {
        initialized = context != null && appId != null && !appId.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
