/*
 * Relays interface-timing broadcasts straight to AnalysisService as timed events. The category,
 * type and tag strings become the category, action and label, and the time extra becomes the
 * duration.
 */
package com.galnovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接口耗时总统计
 */
public class InterfaceAnalysisCenter extends BroadcastReceiver {

    public final static String ACTION_PLATFORM_INTERFACE = "com.velravik.video.sdk.intent.Interface_Time_Analytics";

    private static final String EXTRA_CATEGORY = "category";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TAG = "tag";
    private static final String EXTRA_TIME = "time";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ACTION_PLATFORM_INTERFACE)) {
            String category = intent.getStringExtra(EXTRA_CATEGORY);
            String type = intent.getStringExtra(EXTRA_TYPE);
            String tag = intent.getStringExtra(EXTRA_TAG);
            // A missing time becomes -1, which collectEventTime treats as no duration and drops; a
            // null category or type is dropped there too.
            long time = intent.getLongExtra(EXTRA_TIME, -1);
            reportEventTime(category, type, tag, time);
        }
    }

    /**
     * @param category
     * @param type
     * @param tag      标识
     * @param time
     */
    private void reportEventTime(String category, String type, String tag, long time) {
        AnalysisService.collectEventTime(category, type, tag, time);
    }
}
