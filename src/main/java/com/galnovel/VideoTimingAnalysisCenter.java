/*
 * Measures video loading and watching times from broadcasts whose int type extra names a live,
 * cloud or SD-card video phase. A start phase stores its arrival time and tag in cacheMap under
 * its start type. A playing or stop phase finds its start entry through getMatchStartType and
 * checks that the tag matches. It then reports the elapsed time under Category.VIDEO, with the
 * action from getMatchAction and the tag as a device-id label. State lives in this receiver
 * instance, so all phases of one playback must reach the same object.
 */
package com.galnovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播、录像、云录像
 */
public class VideoTimingAnalysisCenter extends BroadcastReceiver {

    public final static String ACTION_VIDEO_TIME = "Video_Time_Analytics";
    private static final String TAG = VideoTimingAnalysisCenter.class.getSimpleName();

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TAG = "tag";

    private static final int TYPE_LIVE_VIDEO_START = 0;
    private static final int TYPE_LIVE_VIDEO_PLAYING = 1;
    private static final int TYPE_LIVE_VIDEO_STOP = 2;
    private static final int TYPE_CLOUD_VIDEO_START = 3;
    private static final int TYPE_CLOUD_VIDEO_PLAYING = 4;
    private static final int TYPE_CLOUD_VIDEO_STOP = 5;
    private static final int TYPE_SD_VIDEO_START = 6;
    private static final int TYPE_SD_VIDEO_PLAYING = 7;
    private static final int TYPE_SD_VIDEO_STOP = 8;

    /**
     * One entry per video kind: a later start of the same kind replaces the earlier one along with
     * its tag, so only the most recent device is timed.
     */
    private Map<Integer, TimeInfo> cacheMap = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(ACTION_VIDEO_TIME)) {
            int type = intent.getIntExtra(EXTRA_TYPE, -1);
            String tag = intent.getStringExtra(EXTRA_TAG);
            LogUtil.d(TAG, "VideoTime: " + " type = " + type + "; tag = " + tag);
            if (type == -1) return;
            switch (type) {
                case TYPE_LIVE_VIDEO_START:
                case TYPE_CLOUD_VIDEO_START:
                case TYPE_SD_VIDEO_START:
                    resetEventStartTime(type, tag, System.currentTimeMillis());
                    break;
                case TYPE_CLOUD_VIDEO_STOP:
                case TYPE_CLOUD_VIDEO_PLAYING:
                case TYPE_SD_VIDEO_PLAYING:
                case TYPE_LIVE_VIDEO_PLAYING:
                case TYPE_LIVE_VIDEO_STOP:
                case TYPE_SD_VIDEO_STOP:
                    // Playing and stop phases are handled alike here; only the action chosen later
                    // differs.
                    reportEventTime(type, tag, System.currentTimeMillis());
                    break;
            }
        }
    }

    private void resetEventStartTime(int type, String tag, long time) {
        if (this.cacheMap != null) {
            TimeInfo info = new TimeInfo();
            info.tag = tag;
            info.time = time;
            cacheMap.put(type, info);
        }
    }

    private void reportEventTime(int type, String tag, long time) {
        if (this.cacheMap != null) {
            TimeInfo start = cacheMap.get(getMatchStartType(type));
            // The start entry is kept after reporting, so both loading and watching time are
            // measured from the start. Example: a live start at 1000 ms, playing at 3500 ms and a
            // stop at 10000 ms report 2500 ms loading and 9000 ms watching.
            if (start != null && tag.equals(start.tag)) {
                long timing = time - start.time;
                AnalysisService.collectEventTime(Category.VIDEO
                        , getMatchAction(type), timing, "设备Id : " + tag);
            }
        }
    }

    private Action getMatchAction(int type) {
        switch (type) {
            case TYPE_LIVE_VIDEO_PLAYING:
                return Action.LIVE_VIDEO_LOADING_TIME;
            case TYPE_LIVE_VIDEO_STOP:
                return Action.LIVE_VIDEO_WATCHING_TIME;
            case TYPE_CLOUD_VIDEO_PLAYING:
                return Action.CLOUD_VIDEO_LOADING_TIME;
            case TYPE_CLOUD_VIDEO_STOP:
                return Action.CLOUD_VIDEO_WATCHING_TIME;
            case TYPE_SD_VIDEO_PLAYING:
                return Action.SD_CARD_VIDEO_LOADING_TIME;
            case TYPE_SD_VIDEO_STOP:
                return Action.SD_CARD_VIDEO_WATCHING_TIME;
        }
        return null;
    }

    private int getMatchStartType(int type) {
        switch (type) {
            case TYPE_LIVE_VIDEO_PLAYING:
            case TYPE_LIVE_VIDEO_STOP:
                return TYPE_LIVE_VIDEO_START;
            case TYPE_CLOUD_VIDEO_STOP:
            case TYPE_CLOUD_VIDEO_PLAYING:
                return TYPE_CLOUD_VIDEO_START;
            case TYPE_SD_VIDEO_PLAYING:
            case TYPE_SD_VIDEO_STOP:
                return TYPE_SD_VIDEO_START;
        }
        // Unmatched types fall back to the live start entry, although onReceive passes only
        // playing and stop types here.
        return TYPE_LIVE_VIDEO_START;
    }

    private class TimeInfo {
        public String tag;
        public long time;
    }
}
