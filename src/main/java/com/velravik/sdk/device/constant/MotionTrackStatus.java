package com.velravik.sdk.device.constant;

/**
 * Whether a camera follows moving objects.
 */
public enum MotionTrackStatus {
    OPEN,
    CLOSE
}
