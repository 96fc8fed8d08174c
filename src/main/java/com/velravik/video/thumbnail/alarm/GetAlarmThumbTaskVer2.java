/*
 * Fetches a thumbnail from a stored recording path when the base class's cache lookup misses. run
 * splits recordPath into bucket, host and object, and builds a CloudRecordPlayInfo with the given
 * offset. It then starts playback into the raw receiver and blocks on a one-count latch. The
 * receiver feeds accepted frames to decode. A decoded picture, a decode failure, an unsupported
 * stream, an obtain failure or the end of the stream each stops playback and releases the latch.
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
 * Description : 消息图片任务(通过录像存储路径获取录像)
 */
public class GetAlarmThumbTaskVer2 extends GetAlarmThumbTask {

    private static final String TAG = "GetAlarmThumbTaskVer2";

    private OnCloudRecordObtainFramesListener mOnCloudRecordObtainFramesListener;
    private CloudRecordPlayback.RawLiveVideoReceiver mRawLiveVideoReceiver;

    private CloudRecordPlayback mPlayback = new CloudRecordPlayback();
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    private final long offset;
    private final String recordPath;
    /**
     * bucket, host and object are filled only by parsing recordPath in run; deviceId comes from
     * the constructor.
     */
    private String host, bucket, deviceId, object;


    public GetAlarmThumbTaskVer2(Context context, String id, long time, ThumbTaskProxy.Ver2Param ver2Param) {
        super(context, id, time);

        this.recordPath = ver2Param.recordPath;
        this.offset = ver2Param.offset;
        this.deviceId = ver2Param.deviceId;
    }

    @Override
    public void run() {
        super.run();

        if (bitmapObtained){
            return;
        }

        /* save_path格式: bucket.host/object
         * bucket为第一个"."之前的部分, host为第一个"."与第一个"/"之间的部分, object为第一个"/"之后的部分
         */
        try {
            // Example: "bkt.host.net/v/1.mp4" gives bucket "bkt", host "host.net" and object
            // "v/1.mp4". A path with no ".", with no "/", or with the "/" before the first "."
            // makes substring throw, and the catch reports the failure.
            int pointIndex = recordPath.indexOf(".");
            int slashIndex = recordPath.indexOf("/");
            bucket = recordPath.substring(0, pointIndex);
            host = recordPath.substring(pointIndex + 1, slashIndex);
            object = recordPath.substring(slashIndex + 1);

            Log.e(TAG, id
                    + "\nhost:" + host
                    + "\nbucket:" + bucket
                    + "\nobject:" + object);
        } catch (Exception e) {
            failed("failed to parse save_path:" + e.getMessage());
            return;
        }

        initCallback();

        CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
        // The id pairs the device id with this task's id.
        cloudRecordPlayInfo.setId(deviceId + "_" + id);
        cloudRecordPlayInfo.setBucket(bucket);
        cloudRecordPlayInfo.setHost(host);
        cloudRecordPlayInfo.setPath(object);
        cloudRecordPlayInfo.setOffset(offset);

        // When playback cannot start, run returns at once without awaiting, so the latch is never
        // needed.
        if (!mPlayback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, cloudRecordPlayInfo, mRawLiveVideoReceiver, mOnCloudRecordObtainFramesListener)) {
            failed("播放视频失败");
            stopCloudRecord();
            return;
        }

        try {
            // Keeps run on this thread until a callback releases the latch; an interrupt reports
            // failure and stops playback.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            failed(e.getMessage());
            stopCloudRecord();
        }
    }

    private void initCallback() {
        mOnCloudRecordObtainFramesListener = new OnCloudRecordObtainFramesListener() {
            @Override
            public boolean onObtainFrameDatasCallback(String s, CloudPlayback.RecordFrameData recordFrameData) {
                // Frame data from this callback is not used; decoding runs in the raw receiver.
                return false;
            }

            @Override
            public void onObtainFailed(String s) {
                failed("OnCloudRecordObtainFramesListener#onObtainFailed()");
                stopCloudRecord();
                mCountDownLatch.countDown();
            }
        };

        mRawLiveVideoReceiver = new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int handle, int videoType, long timeStamp, boolean isKeyFrame, byte[] data) {

                // Only types 1 and 4 go to decode; any other type fails the task on its first
                // frame.
                if (videoType != 1 && videoType != 4) {
                    failed("非H264码流：" + videoType);
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                    return;
                }

                int result = decode(videoType, timeStamp, isKeyFrame, data);
                // 抓图完成或抓图失败了
                if (result == SUCCESS) {
                    // GOON matches neither branch, so playback keeps running for the next frame.
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                } else if (result == FAILED) {
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {
                // Reports failure only if no earlier callback released the latch, so an end that
                // follows a decoded picture reports nothing.
                if (mCountDownLatch.getCount() > 0) {
                    failed("RawLiveVideoReceiver#onReceiveEnd()");
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }
        };
    }

    private void stopCloudRecord() {
        // The null check makes calls from other callbacks after the first do nothing.
        if (null != mPlayback) {
            mPlayback.stop();
            mPlayback = null;
        }
    }
}
