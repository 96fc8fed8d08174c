package com.velravik.sdk.iotdevice.func.smartlock.result;

import com.velravik.sdk.platform.constant.device.LockState;

/**
 * What the lock answered: 0 done, 1 wrong password, 3 the lock is abnormal; and its state
 * afterwards.
 */
public class ControlLockSwitchResult {
    private final int resultCode;
    private final LockState lockState;

    public ControlLockSwitchResult(int resultCode, LockState lockState) {
        this.resultCode = resultCode;
        this.lockState = lockState;
    }

    public int getResultCode() {
        return resultCode;
    }

    public LockState getLockState() {
        return lockState;
    }
}
