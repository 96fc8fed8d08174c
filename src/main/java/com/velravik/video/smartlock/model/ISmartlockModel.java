package com.velravik.video.smartlock.model;

import com.velravik.sdk.iotdevice.func.smartlock.result.ControlLockSwitchResult;
import com.velravik.sdk.iotdevice.func.smartlock.result.ObtainLockStateResult;
import com.velravik.sdk.platform.constant.device.LockAction;

import rx.Observable;

/**
 * A smart lock's state and its locking and unlocking. The int first argument is the platform
 * request id.
 */
public interface ISmartlockModel {
    Observable<ControlLockSwitchResult> controlLockSwitch(int requestId, String deviceId, LockAction action, String password);

    Observable<ObtainLockStateResult> obtainLockState(int requestId, String deviceId);
}
