/*
 * Times the add-device flow with a pair of local broadcasts. reportAddDeviceStarted and
 * reportAddDeviceEnd send the start and end types through LocalBroadcastManager, so this receiver
 * hears them only when registered with that manager for ACTION_OTHER_TIME. A start stores its
 * arrival time in cacheMap under its type. An end looks up the start entry, checks that the tags
 * match, and reports the difference as ADD_SUCCESS_TIME under the category carried by the end
 * intent. cacheMap belongs to each instance, so start and end must reach the same receiver object.
 */
package com.galnovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他
 */
public class OtherTimingAnalysisCenter extends BroadcastReceiver {

    public final static String ACTION_OTHER_TIME = "Other_Time_Analytics";

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TAG = "tag";
    private static final String EXTRA_CATEGORY = "category";

    private static final String TAG_ADD_DEVICE = "add_device";
    private static final int TYPE_ADD_DEVICE_START_TIME = 0;
    private static final int TYPE_ADD_DEVICE_END_TIME = 1;

    /**
     * Keyed by start type only: a new start overwrites the previous one, and a report does not
     * remove it, so two ends after one start are both timed from that start.
     */
    private Map<Integer, TimeInfo> cacheMap = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(ACTION_OTHER_TIME)) {
            int type = intent.getIntExtra(EXTRA_TYPE, -1);
            String tag = intent.getStringExtra(EXTRA_TAG);
            Category category = (Category) intent.getSerializableExtra(EXTRA_CATEGORY);
            if (type == -1) return;
            switch (type) {
                case TYPE_ADD_DEVICE_START_TIME:
                    resetEventStartTime(category, type, tag, System.currentTimeMillis());
                    break;
                case TYPE_ADD_DEVICE_END_TIME:
                    reportEventTime(category, type, tag, System.currentTimeMillis());
                    break;
            }
        }
    }

    private void resetEventStartTime(Category category, int type, String tag, long time) {
        if (this.cacheMap != null) {
            TimeInfo info = new TimeInfo();
            info.tag = tag;
            info.time = time;
            info.category = category;
            cacheMap.put(type, info);
        }
    }

    private void reportEventTime(Category category, int type, String tag, long time) {
        if (this.cacheMap != null) {
            TimeInfo start = cacheMap.get(getMatchStartType(type));
            // The tag check keeps an end from pairing with a start from another flow; both senders
            // use TAG_ADD_DEVICE. Example: a start at 4000 ms and an end at 9500 ms report 5500
            // ms.
            if (start != null && tag.equals(start.tag)) {
                long timing = time - start.time;
                AnalysisService.collectEventTime(category
                        , getMatchAction(type), timing, null);
            }
        }
    }

    private Action getMatchAction(int type) {
        switch (type) {
            case TYPE_ADD_DEVICE_START_TIME:
                return Action.ADD_SUCCESS_TIME;
            case TYPE_ADD_DEVICE_END_TIME:
                return Action.ADD_SUCCESS_TIME;
        }
        return null;
    }

    /**
     * Every type, including unknown ones, maps back to the add-device start entry.
     */
    private int getMatchStartType(int type) {
        switch (type) {
            case TYPE_ADD_DEVICE_START_TIME:
            default:
                return TYPE_ADD_DEVICE_START_TIME;
        }
    }

    private class TimeInfo {
        public String tag;
        public long time;
        public Category category;
    }

    public static void reportAddDeviceStarted(Context context) {
        Intent intent = new Intent(ACTION_OTHER_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_ADD_DEVICE_START_TIME);
        intent.putExtra(EXTRA_TAG, TAG_ADD_DEVICE);
        intent.putExtra(EXTRA_CATEGORY, Category.ADD_DEVICE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void reportAddDeviceEnd(Context context) {
        Intent intent = new Intent(ACTION_OTHER_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_ADD_DEVICE_END_TIME);
        intent.putExtra(EXTRA_TAG, TAG_ADD_DEVICE);
        intent.putExtra(EXTRA_CATEGORY, Category.ADD_DEVICE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
