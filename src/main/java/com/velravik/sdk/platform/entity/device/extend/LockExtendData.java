package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.iotdevice.func.smartsocket.entity.SmartLockType;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * The state of a smart lock.
 */
public class LockExtendData extends DeviceExtendData {
    private LockState lockState;
    private SmartLockType smartLockType;
    /** 1 once the lock's initial password has been replaced, 0 while not, -1 when unknown. */
    private int isInitPwd = -1;

    public LockState getLockState() {
        return lockState;
    }

    public void setLockState(LockState lockState) {
        this.lockState = lockState;
    }

    public SmartLockType getSmartLockType() {
        return smartLockType;
    }

    public int getIsInitPwd() {
        return isInitPwd;
    }
}
