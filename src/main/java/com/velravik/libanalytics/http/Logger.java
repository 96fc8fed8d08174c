package com.velravik.libanalytics.http;

import com.velravik.libanalytics.Log4a;

/**
 * The analytics library's own trail: written to the log files only while EventManager runs in
 * debug mode.
 */
public class Logger {
    public static void logWrite(String tag, String msg) {
        if (EventManager.isDebug()) {
            Log4a.d(tag, msg);
        }
    }
}
