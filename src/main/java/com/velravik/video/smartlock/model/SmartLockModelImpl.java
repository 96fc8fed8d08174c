/*
 * Looks up the device in DeviceCache, asks the IoT device service for that device's smart lock
 * function, and forwards the switch or state request with the caller's request id. Results and
 * errors both arrive through the returned Observable.
 */
package com.velravik.video.smartlock.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartlock.result.ControlLockSwitchResult;
import com.velravik.sdk.iotdevice.func.smartlock.result.ObtainLockStateResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.LockAction;

import rx.Observable;

/**
 * A device that is no smart lock gives an Observable that fails with NotSupportFuncException.
 */
public class SmartLockModelImpl implements ISmartlockModel {
    @Override
    public Observable<ControlLockSwitchResult> controlLockSwitch(int requestId, String deviceId, LockAction action, String password) {
        try {
            // The cached device is passed to the SDK as found, so an id that is not cached still
            // reaches getSmartLockFunc.
            return Velravik.get().getIotDeviceService().getSmartLockFunc(DeviceCache.getInstance().getDevice(deviceId))
                    .controlLockSwitch(requestId, action, password);
        } catch (NotSupportFuncException e) {
            // Turning the exception into an error Observable lets callers handle this case in
            // onError instead of wrapping the call in a catch.
            return Observable.error(e);
        }
    }

    @Override
    public Observable<ObtainLockStateResult> obtainLockState(int requestId, String deviceId) {
        try {
            return Velravik.get().getIotDeviceService().getSmartLockFunc(DeviceCache.getInstance().getDevice(deviceId))
                    .obtainLockState(requestId);
        } catch (NotSupportFuncException e) {
            return Observable.error(e);
        }
    }
}
