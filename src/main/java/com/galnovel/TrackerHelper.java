/*
 * Single shared entry point for the trace calls made by AnalysisService's handlers, created lazily
 * by getInstance. Each trace method has an empty body, so calls return without recording anything.
 */
package com.galnovel;

import android.content.Context;

public class TrackerHelper {

    private static final String TRACKER_ID_VELRAVIK_APP = "UA-XXXXXXXX-X";

    private static volatile TrackerHelper helper;

    private Context mContext;

    private TrackerHelper() {

    }

    /**
     * Double-checked locking: the volatile field publishes the built instance to other threads,
     * and the lock lets only one be created.
     */
    public static TrackerHelper getInstance() {
        if (helper == null) {
            synchronized (TrackerHelper.class) {
                if (helper == null) {
                    helper = new TrackerHelper();
                }
            }
        }
        return helper;
    }

    private void initIfNotExistTracker() {

    }

    public void traceScreen(String screenName) {

    }

    public void traceEvent(String category, String action, String label) {

    }

    public void traceEventTime(String category, String name, long millis, String label) {

    }

    public void traceEvent(String category, String action) {

    }
}
