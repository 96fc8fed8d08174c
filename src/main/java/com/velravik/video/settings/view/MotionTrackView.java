/*
 * Callbacks that report the result of setting or reading a device's motion-tracking status, or an
 * error.
 */
package com.velravik.video.settings.view;

import com.velravik.sdk.device.constant.MotionTrackStatus;

public interface MotionTrackView {
    void onSetMotionTrackStatus();

    void onGetMotionTrackStatus(MotionTrackStatus status);

    void onMotionError(String errorMsg);
}
