/*
 * Turns player state changes into local broadcasts for analytics receivers in the same process.
 * reportVideoState picks one of nine report methods from the MediaState and the UniqueId subtype.
 * Each report method sends an Intent with action ACTION_VIDEO_TIME, an integer type code and the
 * key's string form as tag. Receivers must register with LocalBroadcastManager for that action to
 * see these events.
 */
package com.velravik.player;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.player.content.UniqueId;
import com.velravik.player.listener.MediaState;

public class AnalysisSentter {

    /**
     * Receivers read the type extra as one of the TYPE_ codes below and the tag extra as the id
     * string.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CATEGORY = "category";
    private static final String EXTRA_TAG = "tag";

    /**
     * Codes follow source * 3 + phase: live is 0, cloud 3 and SD 6, and phase is 0 for start, 1
     * for playing and 2 for stop; e.g. an SD stop is 6 + 2 = 8.
     */
    private static final int TYPE_LIVE_VIDEO_START = 0;
    private static final int TYPE_LIVE_VIDEO_PLAYING = 1;
    private static final int TYPE_LIVE_VIDEO_STOP = 2;

    private static final int TYPE_CLOUD_VIDEO_START = 3;
    private static final int TYPE_CLOUD_VIDEO_PLAYING = 4;
    private static final int TYPE_CLOUD_VIDEO_STOP = 5;

    private static final int TYPE_SD_VIDEO_START = 6;
    private static final int TYPE_SD_VIDEO_PLAYING = 7;
    private static final int TYPE_SD_VIDEO_STOP = 8;


    public static final String ACTION_VIDEO_TIME = "Video_Time_Analytics";
    public static final String ACTION_OTHER_TIME = "Other_Time_Analytics";

    public static void reportVideoState(Context ctx, UniqueId key, MediaState state) {
        // Device, multi-channel and channel ids all count as live video. States other than
        // STARTED, STOPPED and RUNNING, keys of any other subtype and a null key send nothing,
        // since instanceof is false for null.
        if (state == MediaState.STARTED) {
            if (key instanceof UniqueId.DeviceId || key instanceof UniqueId.MultiChannelNumber || key instanceof UniqueId.ChannelNumber) {
                reportStartLiveVideo(ctx, key.toString());
            } else if (key instanceof UniqueId.CloudId) {
                reportStartCloudVideo(ctx, key.toString());
            } else if (key instanceof UniqueId.SdId) {
                reportStartSdCardVideo(ctx, key.toString());
            }
        } else if (state == MediaState.STOPPED) {
            if (key instanceof UniqueId.DeviceId || key instanceof UniqueId.MultiChannelNumber || key instanceof UniqueId.ChannelNumber) {
                reportLiveStop(ctx, key.toString());
            } else if (key instanceof UniqueId.CloudId) {
                reportCloudVideoStop(ctx, key.toString());
            } else if (key instanceof UniqueId.SdId) {
                reportSdVideoStop(ctx, key.toString());
            }
        } else if (state == MediaState.RUNNING) {
            // RUNNING is reported through the Loaded methods, which send the PLAYING code for each
            // source.
            if (key instanceof UniqueId.DeviceId || key instanceof UniqueId.MultiChannelNumber || key instanceof UniqueId.ChannelNumber) {
                reportLiveVideoLoaded(ctx, key.toString());
            } else if (key instanceof UniqueId.CloudId) {
                reportCloudVideoLoaded(ctx, key.toString());
            } else if (key instanceof UniqueId.SdId) {
                reportSdVideoLoaded(ctx, key.toString());
            }
        }
    }

    /**
     * devId goes into the tag extra unchanged; LocalBroadcastManager delivers the intent later on
     * the main thread, only to receivers registered with it in this app.
     */
    public static void reportStartLiveVideo(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_LIVE_VIDEO_START);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void reportStartCloudVideo(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_CLOUD_VIDEO_START);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void reportStartSdCardVideo(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_SD_VIDEO_START);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Stop codes are 2, 5 and 8 for live, cloud and SD; the matching start codes 0, 3 and 6 are
     * sent with the same tag for the same key.
     */
    public static void reportLiveStop(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_LIVE_VIDEO_STOP);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void reportCloudVideoStop(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_CLOUD_VIDEO_STOP);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void reportSdVideoStop(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_SD_VIDEO_STOP);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void reportLiveVideoLoaded(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_LIVE_VIDEO_PLAYING);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void reportSdVideoLoaded(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_SD_VIDEO_PLAYING);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void reportCloudVideoLoaded(Context ctx, String devId) {
        Intent intent = new Intent(ACTION_VIDEO_TIME);
        intent.putExtra(EXTRA_TYPE, TYPE_CLOUD_VIDEO_PLAYING);
        intent.putExtra(EXTRA_TAG, devId);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }
}
