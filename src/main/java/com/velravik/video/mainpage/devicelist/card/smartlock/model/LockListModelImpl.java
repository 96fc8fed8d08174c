/*
 * Finds a device in DeviceCache by id and asks its smart-lock function for the lock config or the
 * lock state, each as an Observable.
 */
package com.velravik.video.mainpage.devicelist.card.smartlock.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartlock.entity.SmartLockConfig;
import com.velravik.sdk.iotdevice.func.smartlock.result.ObtainLockStateResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

/**
 * Asks a smart lock of the device list for its state and its product config.
 */
public class LockListModelImpl {
    private static final int REQUEST_ID = 1;

    /**
     * A NotSupportFuncException thrown while getting the function or making the request comes back
     * as an error Observable. Callers therefore see every failure in their error handler rather
     * than as a thrown exception.
     */
    public Observable<SmartLockConfig> getProductConfig(String deviceId) {
        try {
            return Velravik.get().getIotDeviceService().getSmartLockFunc(device(deviceId)).obtainLockConfig(REQUEST_ID);
        } catch (NotSupportFuncException e) {
            return Observable.error(e);
        }
    }

    public Observable<ObtainLockStateResult> obtainLockState(String deviceId) {
        try {
            return Velravik.get().getIotDeviceService().getSmartLockFunc(device(deviceId)).obtainLockState(REQUEST_ID);
        } catch (NotSupportFuncException e) {
            return Observable.error(e);
        }
    }

    /**
     * Read from the cache at each call, so the device is used as it is cached at that moment.
     */
    private static Device device(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }
}
