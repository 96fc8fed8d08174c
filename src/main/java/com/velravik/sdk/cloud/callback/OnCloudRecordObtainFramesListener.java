package com.velravik.sdk.cloud.callback;

import com.velravik.video.jni.CloudPlayback;

/**
 * Hears the frames a cloud record playback fetches, before they go on to its receiver.
 */
public interface OnCloudRecordObtainFramesListener {
    /**
     * One frame of the playback session. Returning true takes the frame, so it is not handed on.
     */
    boolean onObtainFrameDatasCallback(String sessionId, CloudPlayback.RecordFrameData recordFrameData);

    /**
     * The record could not be fetched; the playback has ended.
     */
    void onObtainFailed(String errorMsg);
}
