package com.velravik.sdk.device.constant;

/**
 * How the link reaches a device for live video.
 */
public enum LiveType {
    NORMAL
}
