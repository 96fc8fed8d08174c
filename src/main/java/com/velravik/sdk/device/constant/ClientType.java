package com.velravik.sdk.device.constant;

/**
 * The kind of client that asks a device for video.
 */
public enum ClientType {
    PHONE_ANDROID
}
