/*
 * Holds one LockState, set once by the constructor and returned unchanged; SmartLockFunc builds it
 * from the value saveLockState parsed and stored.
 */
package com.velravik.sdk.iotdevice.func.smartlock.result;

import com.velravik.sdk.platform.constant.device.LockState;

/**
 * The lock's state.
 */
public class ObtainLockStateResult {
    private final LockState lockState;

    public ObtainLockStateResult(LockState lockState) {
        this.lockState = lockState;
    }

    public LockState getLockState() {
        return lockState;
    }
}
