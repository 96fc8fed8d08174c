package com.velravik.video.smartlock.presenter;

import com.velravik.sdk.platform.constant.device.LockAction;

public interface ISmartLockPresenter {
    void controlLockSwitch(String deviceId, LockAction action, String password);

    void obtainLockState(String deviceId);

    /**
     * Reads the state now and then every few seconds, until stopObtainLockState.
     */
    void obtainLockStateOnTime(String deviceId);

    void stopObtainLockState();
}
