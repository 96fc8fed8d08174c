/*
 * Produces an alarm thumbnail by playing a cloud recording from an offset and decoding the raw
 * video frames it delivers. run() lets the base class go first, then splits recordPath into
 * bucket, host and object, builds a CloudRecordPlayInfo and starts playback with two callbacks. It
 * then blocks on a one-count latch. The callbacks release it, stopping playback first, when
 * decoding returns 0 or 1, on an unaccepted codec, on an obtain failure or at end of stream.
 * stopCloudRecord() nulls mPlayback, so repeated stops do nothing.
 */
package com.velravik.video.thumbnail.alarm;

import android.content.Context;
import android.util.Log;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.video.jni.CloudPlayback;

import java.util.concurrent.CountDownLatch;

/**
 * 云存版本号4，即通过save_path播放云录像来截取缩略图。
 */
public class GetAlarmThumbTaskVer4 extends GetAlarmThumbTask {
    private static final String TAG = "GetAlarmThumbTaskVer4";

    private String deviceId;
    private String recordPath;
    /**
     * Passed unchanged to the play info as its offset.
     */
    private final long offset;

    private String host;
    private String bucket;
    private String object;
    private CloudRecordPlayback mPlayback = new CloudRecordPlayback();
    private OnCloudRecordObtainFramesListener mOnCloudRecordObtainFramesListener;
    private CloudRecordPlayback.RawLiveVideoReceiver mRawLiveVideoReceiver;
    /**
     * run() waits on this until a callback counts it down; further countDown calls on a zero count
     * have no effect.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    public GetAlarmThumbTaskVer4(Context context, String id, long priority, ThumbTaskProxy.Ver4Param param) {
        super(context, id, priority);
        this.recordPath = param.recordPath;
        this.offset = param.offset;
        this.deviceId = param.deviceId;
    }

    @Override
    public void run() {
        super.run();
        if (bitmapObtained) {
            return;
        }
        try {
            if (recordPath.contains(":8080")) {
                recordPath = recordPath.replace(":8080", "");
            }
            // Example: "bkt.host.com/dir/f" gives bucket "bkt", host "host.com" and object
            // "dir/f"; a missing "." or "/", or a "." only after the "/", makes substring throw
            // into the catch.
            int index1 = recordPath.indexOf(".");
            int index2 = recordPath.indexOf("/");
            bucket = recordPath.substring(0, index1);
            host = recordPath.substring(index1 + 1, index2);
            object = recordPath.substring(index2 + 1);
            Log.e(TAG, id + "\nhost:" + host + "\nbucket:" + bucket + "\nobject:" + object);
        } catch (Exception ex) {
            failed("failed to parse save_path:" + ex.getMessage());
            return;
        }
        // The callbacks must exist before playback starts, since they are passed into the play
        // call.
        initCallback();
        CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
        // Combines the device id and task id with "_" into the playback id.
        cloudRecordPlayInfo.setId(deviceId + "_" + id);
        cloudRecordPlayInfo.setBucket(bucket);
        cloudRecordPlayInfo.setHost(host);
        cloudRecordPlayInfo.setPath(object);
        cloudRecordPlayInfo.setOffset(offset);
        boolean result = mPlayback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, cloudRecordPlayInfo,
                mRawLiveVideoReceiver, mOnCloudRecordObtainFramesListener, false);
        // If playback does not start, the method returns without waiting on the latch.
        if (!result) {
            failed("播放视频失败");
            stopCloudRecord();
            return;
        }
        try {
            // Blocks until one of the callbacks counts down; an interrupt is reported and playback
            // stopped.
            mCountDownLatch.await();
        } catch (InterruptedException ex) {
            failed(ex.getMessage());
            stopCloudRecord();
        }
    }

    private void initCallback() {
        mOnCloudRecordObtainFramesListener = new OnCloudRecordObtainFramesListener() {
            @Override
            public boolean onObtainFrameDatasCallback(String sessionId, CloudPlayback.RecordFrameData cloudRecordFrameData) {
                return false;
            }

            @Override
            public void onObtainFailed(String errorMsg) {
                failed("OnCloudRecordObtainFramesListener#onObtainFailed()");
                stopCloudRecord();
                mCountDownLatch.countDown();
            }
        };

        mRawLiveVideoReceiver = new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int channel, int codeType, long timestamp, boolean isKeyFrame, byte[] data) {
                // Only codec types 1 and 4 are decoded; any other type ends the task as a failure.
                if (codeType != 1 && codeType != 4) {
                    failed("非H264码流：" + codeType);
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                    return;
                }
                int result = decode(codeType, timestamp, isKeyFrame, data);
                Log.e("xyz123", "decode result =  " + result + "; id = " + id);
                // Results 0 and 1 both end playback and release run(); any other result keeps
                // waiting for the next frame.
                if (result == 0) {

                    stopCloudRecord();
                    mCountDownLatch.countDown();

                } else if (result == 1) {

                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {
                // Counts as a failure only if no earlier callback has released the latch, so end
                // of stream after a decoded frame is ignored.
                if (mCountDownLatch.getCount() > 0) {
                    failed("RawLiveVideoReceiver#onReceiveEnd()");
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }
        };
    }

    private void stopCloudRecord() {
        if (mPlayback != null) {
            mPlayback.stop();
            mPlayback = null;
        }
    }
}
