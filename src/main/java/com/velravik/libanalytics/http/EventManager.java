package com.velravik.libanalytics.http;

import android.content.Context;

/**
 * Entry point of the analytics library: keeps the application context, the debug switch and the
 * app's {@link AppConfig}, which the event tasks read when they send.
 */
public class EventManager {
    private static Context sContext;
    private static boolean sDebug;
    private static AppConfig sAppConfig;

    public static void init(Context context, boolean debug, AppConfig appConfig) {
        sContext = context.getApplicationContext();
        sDebug = debug;
        sAppConfig = appConfig;
    }

    /**
     * Null until init has run.
     */
    public static AppConfig getAppConfig() {
        return sAppConfig;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
