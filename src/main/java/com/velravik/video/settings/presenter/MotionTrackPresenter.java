/*
 * Reads a device's motion tracking status and sets it to a given MotionTrackStatus.
 */
package com.velravik.video.settings.presenter;

import com.velravik.sdk.device.constant.MotionTrackStatus;

public interface MotionTrackPresenter {
    void getMotionTrackStatus(String deviceId);

    void setMotionTrackStatus(String deviceId, MotionTrackStatus status);
}
