package com.velravik.sdk.platform.constant.deviceinfo;

/**
 * Whether a device id is bound to an account yet, and to whose.
 */
public enum AddedState {
    NOT_ADDED,
    /** Bound to the asking user. */
    SELF_ADDED,
    /** Bound to another user. */
    OTHER_ADDED
}
