package com.velravik.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: android.util.Log, switched off as a whole with {@link #setEnable(boolean)}.
 */
public class LogUtil {
    private static boolean enable = true;

    public static void setEnable(boolean enable) {
        LogUtil.enable = enable;
    }

    public static void d(String tag, String msg) {
        if (enable) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enable) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enable) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, String.valueOf(msg));
    }
}
