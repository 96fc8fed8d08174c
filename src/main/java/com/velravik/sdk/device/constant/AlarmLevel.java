package com.velravik.sdk.device.constant;

/**
 * Sensitivity of a device's detection; Close turns it off.
 */
public enum AlarmLevel {
    Close,
    Low,
    Medium,
    High
}
