package com.velravik.sdk.platform.constant.device;

/**
 * The state a smart lock reports.
 */
public enum LockState {
    OPEN,
    CLOSE,
    /** The lock reported a fault, or its state could not be read. */
    EXCEPTION
}
