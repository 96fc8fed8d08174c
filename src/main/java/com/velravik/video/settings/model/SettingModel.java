package com.velravik.video.settings.model;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;

import rx.Observable;

public interface SettingModel {
    /**
     * The cached device; completes empty when it is not cached.
     */
    Observable<Device> getDevice(String deviceId);

    /**
     * The producer's information of the device (its picture among them).
     */
    Observable<DeviceBaseInfo> getEnterpriseInfo(String deviceId);

    /**
     * Whether this phone takes the device's alarm pushes.
     */
    Observable<Boolean> getHasPush(String deviceId);
}
