package com.velravik.sdk.platform.constant.device;

/**
 * Whether the platform sees a device connected.
 */
public enum OnlineType {
    ONLINE,
    OFFLINE,
    /** Neither: the state is unknown, for instance for a device not bound yet. */
    OTHER
}
