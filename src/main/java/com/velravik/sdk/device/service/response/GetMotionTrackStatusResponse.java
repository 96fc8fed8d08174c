/*
 * Exposes a camera's motion-tracking state as a MotionTrackStatus, read-only.
 */
package com.velravik.sdk.device.service.response;

import com.google.gson.annotations.SerializedName;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Whether a camera follows moving objects.
 */
public class GetMotionTrackStatusResponse extends BaseCmdResponse {
    /**
     * Gson reads the JSON key status into this differently named field, which stays null when the
     * key is absent.
     */
    @SerializedName("status")
    private MotionTrackStatus motionTrackStatus;

    public MotionTrackStatus getMotionTrackStatus() {
        return motionTrackStatus;
    }
}
