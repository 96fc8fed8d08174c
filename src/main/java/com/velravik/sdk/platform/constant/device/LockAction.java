package com.velravik.sdk.platform.constant.device;

/**
 * What a smart-lock command asks the lock to do.
 */
public enum LockAction {
    LOCK,
    UNLOCK
}
