package com.velravik.cloud.utils;

import android.util.Log;

/**
 * The log of the cloud purchase screens.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
