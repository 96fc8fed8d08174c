package com.velravik.video.constant;

/**
 * What a play session of a device is for.
 */
public enum Category {
    LIVE_VIDEO
}
