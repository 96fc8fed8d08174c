package com.velravik.sdk.device.constant;

/**
 * The mains frequency a camera matches to avoid flicker.
 */
public enum PowerFrequency {
    _50HZ,
    _60HZ
}
