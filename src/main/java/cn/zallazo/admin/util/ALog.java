package cn.zallazo.admin.util;

import android.util.Log;

/**
 * Stand-in for the log helper of the ad SDK behind this package (outside code).
 */
public class ALog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
