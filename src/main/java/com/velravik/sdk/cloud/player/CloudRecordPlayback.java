package com.velravik.sdk.cloud.player;

import android.text.TextUtils;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.jni.CloudPlayback;

import java.util.UUID;

/**
 * Plays cloud records: fetches a record's data from its play info through the native cloud player
 * and hands its frames to the listeners. One record plays at a time; a new play stops the last.
 */
public class CloudRecordPlayback {

    /**
     * Receives the video frames of a playback, on the playback's own thread.
     */
    public interface RawLiveVideoReceiver {
        void onReceive(int channel, int codeType, long timestamp, boolean isKeyFrame, byte[] data);

        /**
         * The record has no more data. The receiver ends the playback through the listener when
         * it is done with it.
         */
        void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener);
    }

    private CloudPlayback mPlayback;

    /**
     * An alarm message links to a stored record when it carries the record's path; such messages
     * play that record straight away.
     */
    public static boolean isMsgLinkToRecord(PushMsg pushMsg) {
        return pushMsg != null && !TextUtils.isEmpty(pushMsg.getRecordPath());
    }

    /**
     * Plays the record for its video only, e.g. to catch a picture from it.
     */
    public boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType storageType, CloudRecordPlayInfo playInfo,
                                                            RawLiveVideoReceiver receiver,
                                                            OnCloudRecordObtainFramesListener framesListener) {
        return playVideoToCatchPicByCloudRecordPlayInfo(storageType, playInfo, receiver, framesListener, false);
    }

    /**
     * Starts playing the record from its offset. Each frame goes first to framesListener and, unless
     * it takes the frame, then to receiver; audio frames reach receiver only withAudio. Returns false
     * when the play info gives no address to fetch, in which case no callback follows.
     */
    public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType storageType, CloudRecordPlayInfo playInfo,
                                                                         final RawLiveVideoReceiver receiver,
                                                                         final OnCloudRecordObtainFramesListener framesListener,
                                                                         final boolean withAudio) {
        if (storageType == null || playInfo == null || receiver == null || framesListener == null) {
            return false;
        }
        String url = recordUrl(playInfo);
        if (url == null) {
            return false;
        }
        stopPlayback();
        final CloudPlayback playback = new CloudPlayback(playInfo.getId() == null ? UUID.randomUUID().toString() : playInfo.getId());
        final OnCloudRecordPlaybackStateListener stateListener = new OnCloudRecordPlaybackStateListener() {
            @Override
            public void onPlaybackFinished() {
                stop(playback);
            }
        };
        boolean started = playback.start(url, playInfo.getOffset(), new CloudPlayback.OnFrameListener() {
            @Override
            public void onFrame(String sessionId, CloudPlayback.RecordFrameData frame) {
                if (framesListener.onObtainFrameDatasCallback(sessionId, frame)) {
                    return;
                }
                if (frame.isAudio && !withAudio) {
                    return;
                }
                receiver.onReceive(frame.channel, frame.codecType, frame.timestamp, frame.isKeyFrame, frame.data);
            }

            @Override
            public void onEnd(String sessionId) {
                receiver.onReceiveEnd(stateListener);
            }

            @Override
            public void onError(String sessionId, String error) {
                stop(playback);
                framesListener.onObtainFailed(error);
            }
        });
        if (started) {
            mPlayback = playback;
        }
        return started;
    }

    public synchronized void stop() {
        stopPlayback();
    }

    private synchronized void stop(CloudPlayback playback) {
        playback.stop();
        if (mPlayback == playback) {
            mPlayback = null;
        }
    }

    private void stopPlayback() {
        if (mPlayback != null) {
            mPlayback.stop();
            mPlayback = null;
        }
    }

    /**
     * A record is fetched by its full address, or, when stored as a bucket object, from its host:
     * by host, bucket and object path, or by a "bucket.host/object" path.
     */
    private static String recordUrl(CloudRecordPlayInfo playInfo) {
        String path = playInfo.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!TextUtils.isEmpty(playInfo.getHost())) {
            return objectUrl(playInfo.getHost(), playInfo.getBucket(), path);
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        int point = path.indexOf('.');
        int slash = path.indexOf('/');
        if (point <= 0 || slash <= point + 1) {
            return null;
        }
        return objectUrl(path.substring(point + 1, slash), path.substring(0, point), path.substring(slash + 1));
    }

    private static String objectUrl(String host, String bucket, String object) {
        String base = DnsManager.getInstance().getBaseUrl(host);
        String prefix = TextUtils.isEmpty(bucket) ? "" : bucket + "/";
        return base + prefix + (object.startsWith("/") ? object.substring(1) : object);
    }
}
